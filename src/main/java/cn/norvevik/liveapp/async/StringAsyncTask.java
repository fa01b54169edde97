/*
 * A BaseTask over strings whose progress callback forwards to updateProgress, an empty hook for
 * subclasses, while its background step returns null and its result handler does nothing.
 */
package cn.norvevik.liveapp.async;

public class StringAsyncTask extends BaseTask<String, String, String> {

    @Override
    protected void onProgressUpdate(String... progress) {
        updateProgress(progress);
    }

    protected void updateProgress(String... progress) {

    }

    @Override
    protected String runInBackground(String... params) throws Exception {
        return null;
    }

    @Override
    protected void onResult(String result) {
    }

}
