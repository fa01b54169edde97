/*
 * A plain holder that GsonUtils.fromJson fills from the country asset: a list of Country entries,
 * each with an id, a name, a parent id and a position, which CountryHelper reads.
 */
package cn.norvevik.liveapp.ui.user.profiles;

import java.util.List;

/**
 * The content of assets/country.json. Provinces have parent_id 0, and each city names
 * its province by parent_id.
 */
public class CountryList {

    private List<Country> countries;

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * 省份或城市
     */
    public static class Country {

        private int id;
        private String name;
        /**
         * The underscore matches the JSON key, because Gson fills fields by their names.
         */
        private int parent_id;
        /**
         * Written only through setPosition; nothing in this class reads it.
         */
        private int position;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
