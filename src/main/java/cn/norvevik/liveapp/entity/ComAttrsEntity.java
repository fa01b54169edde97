/*
 * Holds component attributes, with many values stored as ints, unlike the string-based
 * AttrsEntity. innerText starts with a default "double-click to edit" text. The two animations are
 * package-private and have no accessors, so only code in this package can reach them.
 */
package cn.norvevik.liveapp.entity;

public class ComAttrsEntity extends BaseEntity {
    public String left;
    public String top;
    public String height;
    public String width;
    public String title;
    public String innerText = "双击编辑内容";
    public int innerHTML;
    public int opacity;
    public int rotate;
    public int borderWidth;//边框宽度
    public String borderColor;
    public int borderRadius;
    public String backgroundColor;
    public String backgroundImage;
    public String backgroundLayout;
    public int backgroundType;//背景类型
    public int lineHeight;// 行高
    public int zIndex;

    ComAnimeEntity inAnime;
    ComAnimeEntity outAnime;
}
