{"app_id":0,"copy_from":0,"title":"","desc":"","music":"","music_name":"","data":[]}
