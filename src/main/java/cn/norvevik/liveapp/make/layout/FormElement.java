/*
 * Form layer that turns layout JSON into a list of FormField objects. Its own box and styling come
 * from attrs; each entry of data.text.fields becomes an input field, and data.button becomes a
 * trailing button field. The shared styling in data.text is copied into every field's JSON before
 * it is built, so each FormField can parse it on its own, and FormField.toJson strips those copies
 * again. toJson rebuilds data.text.fields and data.button from the current list, so edits to the
 * list show up in the output.
 */
package cn.norvevik.liveapp.make.layout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormElement extends Layer {

    public List<FormField> fields;
    public int left;
    public int top;
    public int width;
    public int height;

    public int backgroundColor;
    public String backgroundImage;
    public int backgroundType;
    public int borderColor;
    public int borderWidth;
    public int borderRadius;

    public FormElement(JSONObject json, float scale) {
        super(json, scale);

        fields = new ArrayList<>();

        JSONObject attr = json.optJSONObject("attrs");

        left = StyleParser.parsePxScaled(attr.optString("left"), scale);
        top = StyleParser.parsePxScaled(attr.optString("top"), scale);

        width = StyleParser.parsePxScaled(attr.optString("width"), scale);
        height = StyleParser.parsePxScaled(attr.optString("height"), scale);

        backgroundType = attr.optInt("backgroundType");
        backgroundColor = StyleParser.parseColor(attr.optString("backgroundColor"));
        backgroundImage = attr.optString("backgroundImage");

        borderColor = StyleParser.parseColor(attr.optString("borderColor"));
        borderRadius = StyleParser.parsePxScaled(attr.optString("borderRadius"), scale);
        borderWidth = StyleParser.parsePxScaled(attr.optString("borderWidth"), scale);

        JSONObject data = json.optJSONObject("data");
        try {

            JSONObject formJSON = data.optJSONObject("text");
            JSONArray innerFields = formJSON.optJSONArray("fields");

            if (innerFields != null) {
                for (int i = 0; i < innerFields.length(); i++) {

                    JSONObject formJson = innerFields.optJSONObject(i);
                    formJson.put("backgroundType", formJSON.optInt("backgroundType"));
                    formJson.put("backgroundColor", formJSON.optString("backgroundColor"));
                    formJson.put("backgroundImage", formJSON.optString("backgroundImage"));
                    formJson.put("backgroundLayout", formJSON.optString("backgroundLayout"));
                    formJson.put("borderWidth", formJSON.optString("borderWidth"));
                    formJson.put("borderColor", formJSON.optString("borderColor"));
                    formJson.put("borderRadius", formJSON.optString("borderRadius"));
                    // The field text colour is fixed here rather than taken from the form JSON.
                    formJson.put("color", "#666666");
                    formJson.put("width", formJSON.optString("width"));

                    // The form's scaled width is passed so that percentage field widths resolve
                    // against it.
                    FormField formField = new FormField(formJson, scale,width);
                    fields.add(formField);
                }
            }

            JSONObject buttonJson = data.optJSONObject("button");
            // The marker lets toJson send this field back to data.button instead of into the
            // fields array.
            buttonJson.put("fieldType", FormField.FIELD_TYPE_BUTTON);
            FormField button = new FormField(buttonJson,scale,width);
            fields.add(button);


        } catch (JSONException e) {
            // A JSON error stops parsing; fields added before it stay in the list.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {

        JSONObject data = json.optJSONObject("data");
        JSONObject textData = data.optJSONObject("text");

        JSONArray fieldsJSON = new JSONArray();
        for (int i = 0; i < fields.size(); i++) {
            FormField model = fields.get(i);

            if(i == 0 && model.fieldType != FormField.FIELD_TYPE_BUTTON){
            }

            // There is only one data.button slot, so if the list held several button fields the
            // last one would win.
            if(model.fieldType == FormField.FIELD_TYPE_BUTTON){

                data.put("button", model.toJson());

            }else {
                fieldsJSON.put(model.toJson());
            }
        }

        textData.put("fields", fieldsJSON);

        return json;
    }

    @Override
    public void encodeExtras() throws JSONException {

        // Each field first puts its defaultText into its own json.
        for (FormField model : fields) {
            model.encodeExtras();
        }

        json.put("fields",fields);
    }

    @Override
    public void decodeExtras() throws JSONException {

        // Restores each field's defaultText and removes that extra key from its json.
        for(FormField model : fields){

            model.decodeExtras();
        }
    }
}
