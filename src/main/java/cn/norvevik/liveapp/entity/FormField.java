package cn.norvevik.liveapp.entity;

/**
 * A form field in the editor, with its own view id and selection state.
 */
public class FormField extends BaseEntity {

    /**
     * Form type codes are ints, while fieldType is kept as a String.
     */
    public static final int FORM_TYPE_NAME = 0;
    public static final int FORM_TYPE_GENDER = 1;
    public static final int FORM_TYPE_PHONE = 2;
    public static final int FORM_TYPE_EMAIL = 3;
    public static final int FORM_TYPE_ADDRESS = 4;
    public static final int FORM_TYPE_CUSTOM = 5;

    /**
     * Same numbering as ComponentEntity's statuses.
     */
    public static final int STATUS_DEFAULT = 0;//初始状态
    public static final int STATUS_SELECTED = 1;//选中状态
    public static final int STATUS_EDIT = 2;//编辑状态

    public String fieldType;
    public String name;
    public long viewId;
    public int status = STATUS_DEFAULT;

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getViewId() {
        return viewId;
    }

    public void setViewId(long viewId) {
        this.viewId = viewId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
