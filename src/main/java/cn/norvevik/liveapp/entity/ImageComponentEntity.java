/*
 * Specialises ComponentEntity for image components. It redeclares fields that have the same names
 * as the parent's, which hides the parent fields instead of replacing them. The overridden getters
 * and setters read and write only these new fields, so the parent's css, html, name and type stay
 * untouched. attrs here is a ComAnimeEntity and exists beside the parent's AttrsEntity attrs. type
 * starts as "1", the text form of TYPE_IMAGE_COMPONENT, and id starts at 1.
 */
package cn.norvevik.liveapp.entity;

public class ImageComponentEntity extends ComponentEntity{
	/**
	 * This int index hides the parent's String index, and setIndex(int) is an overload, not an
	 * override of setIndex(String).
	 */
	public int index;
	public int id = 1;
	public String type = "1";
	public String css;
	public String html;
	public String name;
	public ComAnimeEntity attrs;
	public String animeShowClass;
	public int has;
	public String editorHtml;
	public String editorCss;
	public ImageDataEntity data;
	
	public ImageComponentEntity(){
		super();
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setAnimeShowClass(String className){
		this.animeShowClass = className;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * This overload takes a ComAnimeEntity. Calling setAttrs with an AttrsEntity still runs the
	 * parent setter and sets the parent field.
	 */
	public void setAttrs(ComAnimeEntity attrs) {
		this.attrs = attrs;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setData(ImageDataEntity data) {
		this.data = data;
	}

	@Override
	public void setHtml(String html) {
		this.html = html;
	}

	@Override
	public void setEditorHtml(String editorHtml) {
		this.editorHtml = editorHtml;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void setCss(String css) {
		this.css = css;
	}

	public void setHas(int has) {
		this.has = has;
	}

	@Override
	public void setEditorCss(String editorCss) {
		this.editorCss = editorCss;
	}
	
	public int getId(){
		return this.id;
	}
	
	public String getAnimeShowClass(){
		return this.animeShowClass;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getHtml() {
		return this.html;
	}

	@Override
	public String getEditorHtml() {
		return this.editorHtml;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public String getCss() {
		return this.css;
	}

	public int getHas() {
		return this.has;
	}

	@Override
	public String getEditorCss() {
		return this.editorCss;
	}
}
