/*
 * Describes a single-line text component: its attributes, animation and TextDataEntity content,
 * with icon and script paths, the "richEditor" plugin name and empty markup strings preset as
 * defaults.
 */
package cn.norvevik.liveapp.entity;

public class TextComponentEntity extends ComponentEntity {
    ComAttrsEntity attrs;
    public String animeShowClass;
    public int index;
    public int id;
    public String type;
    public String name;
    public String singletext;


    public int has;
    public ComAnimeEntity anime;
    public String iconPath = "/tpl/components/text/singletext/icon.png";

    public String html = "";
    public String editorHtml = "";

    public String css = "";
    public String jsPath = "/tpl/components/text/singletext/";
    public String editorCss;
    public String plugin = "richEditor";

    public TextDataEntity data;
}
