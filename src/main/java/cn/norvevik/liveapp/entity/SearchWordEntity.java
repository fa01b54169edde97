/*
 * Holds a list of search words in a package-private field.
 */
package cn.norvevik.liveapp.entity;

import java.util.List;

public class SearchWordEntity extends BaseEntity {
        List<String> words;
}
