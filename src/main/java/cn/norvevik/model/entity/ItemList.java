/*
 * Gson-mapped list of Template items with a total count; total is read on its own and is not
 * computed from items.
 */
package cn.norvevik.model.entity;

import cn.norvevik.model.content.Template;

import com.google.gson.annotations.Expose;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
public class ItemList {
    @Expose
    public int total;

    @Expose
    public List<Template> items;
}
