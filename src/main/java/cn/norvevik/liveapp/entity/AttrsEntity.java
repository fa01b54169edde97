/*
 * Holds the style and layout values of one editor component, including text, font, size, position,
 * background and opacity, all kept as strings. Entry and exit animations are held as AnimeEntity
 * references. Most fields have a plain getter and setter. clone gives a shallow copy, and
 * ComponentEntity relies on it when it copies a component.
 */
package cn.norvevik.liveapp.entity;

public class AttrsEntity extends BaseEntity implements Cloneable{
    public String innerText;
    public String lineHeight;//行高
    public String fontSize;//字号
    public String fontColor;//字体颜色
    public String fontFace;
    public String width;//宽度
    public String height;//高度
    public String backgroundColor;
    public String backgroundImage;
    public String opacity;//透明度

    /**
     * inAnime and outAnime are object references, so a clone points to the same AnimeEntity
     * instances as its source.
     */
    public AnimeEntity inAnime;//入场动画
    public AnimeEntity outAnime;//出场动画

    public String title;
    public String top;
    public String left;

    public String tailor;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(String lineHeight) {
        this.lineHeight = lineHeight;
    }

    /**
     * text_align and the other public fields can also be read and written directly, without the
     * accessors.
     */
    public String text_align;

    public String getText_align() {
        return text_align;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public AnimeEntity getInAnime() {
        return inAnime;
    }

    public void setInAnime(AnimeEntity inAnime) {
        this.inAnime = inAnime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpacity() {
        return opacity;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public String getInnerText() {
        return innerText;
    }

    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public AnimeEntity getOutAnime() {
        return outAnime;
    }

    public void setOutAnime(AnimeEntity outAnime) {
        this.outAnime = outAnime;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontFace() {
        return fontFace;
    }

    public void setFontFace(String fontFace) {
        this.fontFace = fontFace;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }


    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }


    public String getTailor() {
        return tailor;
    }

    public void setTailor(String tailor) {
        this.tailor = tailor;
    }

    @Override
    public Object clone(){//克隆方法；
        AttrsEntity stu = null;
        try{
            stu = (AttrsEntity)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }
}
