/*
 * Describes one component placed in the editor. It holds the component's type, name, index, style
 * attrs, page and editor HTML and CSS, script path, view id and editing status. status moves among
 * default, selected and edited, and boolean flags record drop, drag, choice and set state. clone
 * makes a copy with its own AttrsEntity, so restyling the copy leaves the source's attrs object
 * unchanged.
 */
package cn.norvevik.liveapp.entity;

public class ComponentEntity extends BaseEntity implements Cloneable{
	/**
	 * A fixed serialVersionUID keeps serialized objects readable after class changes, as long as
	 * this value stays the same.
	 */
	private static final long serialVersionUID = -1280668284099197366L;
	public static int TYPE_IMAGE_COMPONENT = 1;//图片
	public static int TYPE_TEXT_COMPONENT = 2;
	public static int TYPE_FORM_COMPONET = 3;
	
	/**
	 * The status codes 0 to 2 are the values written to the status field, which starts at
	 * STATUS_DEFAULT.
	 */
	public static final int STATUS_DEFAULT = 0;//初始状态
	public static final int STATUS_SELECTED = 1;//选中状态
	public static final int STATUS_EDITED = 2;//编辑状态
	
	public int status = STATUS_DEFAULT;

	public String css;
	public String type;//类型
	public String plugin;
	public String index;//索引
	public String name;//组件名称
	public AttrsEntity attrs;//样式属性
	public long viewId;
	public String zIndex;
	
	public boolean  isComDroped;//判断主组件是否drop
	
	public String editorCss;
	public String iconPath;//图标
	public boolean isChoose;
	public String editorHtml;
	public String html;
	public boolean isSeted;
	public String jsPath;
	public boolean  isDragEnd;//选中的元素已经被drag
	
	public boolean isDragEnd() {
		return isDragEnd;
	}

	public void setDragEnd(boolean isDragEnd) {
		this.isDragEnd = isDragEnd;
	}

	public String getJsPath() {
		return jsPath;
	}

	public void setJsPath(String jsPath) {
		this.jsPath = jsPath;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public boolean isSeted() {
		return isSeted;
	}

	public void setSeted(boolean isSeted) {
		this.isSeted = isSeted;
	}

	public String getEditorHtml() {
		return editorHtml;
	}

	public void setEditorHtml(String editorHtml) {
		this.editorHtml = editorHtml;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getEditorCss() {
		return editorCss;
	}

	public void setEditorCss(String editorCss) {
		this.editorCss = editorCss;
	}

	public String getzIndex() {
		return zIndex;
	}

	public void setzIndex(String zIndex) {
		this.zIndex = zIndex;
	}

	public boolean isComDroped() {
		return isComDroped;
	}

	public void setComDroped(boolean isComDroped) {
		this.isComDroped = isComDroped;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public AttrsEntity getAttrs() {
		return attrs;
	}

	public void setAttrs(AttrsEntity attrs) {
		this.attrs = attrs;
	}

	public String getPlugin() {
		return plugin;
	}

	public void setPlugin(String plugin) {
		this.plugin = plugin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public long getViewId() {
		return viewId;
	}
	
	public void setViewId(long tmp) {
		viewId = tmp;
	}
	
	@Override
    public Object clone() {
        ComponentEntity stu = null;
        try{
            stu = (ComponentEntity)super.clone();
            stu.attrs = (AttrsEntity)attrs.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
