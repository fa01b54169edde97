/*
 * Converts CSS-like style strings into numbers and back: colours between rgba() text and Android
 * ARGB ints, px, em and percent lengths into whole pixels, and pixel values back into unscaled px
 * strings. Percentages are resolved against a 640 by 1040 reference area. Most parsers catch bad
 * numbers and return a fallback instead of throwing.
 */
package cn.norvevik.liveapp.make.layout;

import android.graphics.Color;
import android.text.TextUtils;

import cn.norvevik.liveapp.Logger;

/**
 * 样式解析工具
 * 
 * 
 */
public class StyleParser {

	public static int parseColor(String color) {
		// Empty input or any parse failure returns 0, a fully transparent black.
		int intColor = 0;
		try {
			if (!TextUtils.isEmpty(color)) {
				if (color.startsWith("rgba")) {
					intColor = parseRgbaColor(color);
				} else {
					intColor = Color.parseColor(color);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intColor;

	}

	/**
	 * 解析rgba颜色
	 * 
	 */
	private static int parseRgbaColor(String color) {
		int intColor;
		// Strips "rgba(" and the closing bracket; e.g. "rgba(255, 0, 0, 0.5)" gives alpha
		// (int)(0.5*255) = 127 with red 255.
		String trimText = color.substring(5, color.length() - 1);
		String[] colorPart = trimText.split(",");
		float alpha = Float.valueOf(colorPart[3].trim());
		int red = Integer.valueOf(colorPart[0].trim());
		int green = Integer.valueOf(colorPart[1].trim());
		int blur = Integer.valueOf(colorPart[2].trim());
		intColor = Color.argb((int) (alpha * 255), red, green, blur);
        return intColor;
	}

	public static String colorToRgba(int intColor) {
		// Alpha is written as a fraction of 255, so 255 becomes 1.0 and 0 becomes 0.0.
		float alpha = Color.alpha(intColor) / 255f;
		return "rgba(" + Color.red(intColor) + "," + Color.green(intColor)
				+ "," + Color.blue(intColor) + "," + alpha + ")";
	}

	/**
	 * 获取px
	 * @param pxString 带了px的字符串
	 * @param scale 缩放因子
     * @return 缩放之后的像素
     */
	public static int parsePxScaled(String pxString, float scale) {
		int value = 0;
		try {
			if (!TextUtils.isEmpty(pxString)) {
                // Rounds the px value, then rounds again after scaling: "12.4px" at scale 1.5
                // gives 12, then 18.
                int px = (int) (Float.valueOf(pxString.replaceAll("px", "")) + 0.5f);
                value = (int) (px * scale+0.5f);
			}
		} catch (NumberFormatException e) {
			Logger.e(e, "数据转换异常");
		}
		return value;
	}

	public static float parseLineHeight(String value){
		float result;
		if (value.equals("normal")) {
			result = 1f;
		}else{
			result =Float.valueOf(value);
		}
		return result;
	}

	public static String toPxString(int value, float scale) {
		// Inverse of scaling: 36 at scale 1.5 gives "24px".
		int size = (int) (value / scale + 0.5f);
		return size + "px";
	}

    public static int parsePx(String px) {
        int size = 0;
        try {
            // Adding 0.5 then truncating rounds half up only for positive values: "10.5px" gives
            // 11, but "-10.6px" gives -10. Text that is not a number gives 0.
            size = (int) (Float.valueOf(px.replaceAll("px", "")) + 0.5f);
        } catch (NumberFormatException e) {
            Logger.e(e, "数据转换异常");
        }
        return size;
    }

    public static int parseFontSize(String fontSize) {
        // 28 is the fallback for empty or unparsable sizes; em values count 32 px per em, so
        // "1.5em" gives 48.
        int size = 28;
        try {
            if(!TextUtils.isEmpty(fontSize)){
                if (fontSize.endsWith("em")) {
                    size = (int) (Float.valueOf(fontSize.replaceAll("em", "")) * 32f + 0.5f);
                } else {
                    size = (int) (Float.valueOf(fontSize.replaceAll("px", "")) + 0.5f);
                }
            }else{
                Logger.d("无法解析字体大小");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static int parseWidthPercent(String width) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(width)) {
                // Percent widths are taken of 640, so "50%" gives 320; any suffix other than % or
                // px gives 0.
                if (width.endsWith("%")) {
                    float pxValue = Float.valueOf(width.replaceAll("%",""))
                            * 640f / 100f;
                    value = (int) (pxValue + 0.5f);
                } else if (width.endsWith("px")) {
                    float pxValue = Float.valueOf(width.replaceAll("px",""));
                    value = (int) (pxValue + 0.5f);
                }
            }
        } catch (NumberFormatException e) {
            Logger.e(e, "数据转换异常");
        }
        return value;
    }

    public static int parseHeightPercent(String height) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(height)) {
                // Percent heights are taken of 1040, so "25%" gives 260.
                if (height.endsWith("%")) {
                    float pxValue = Float.valueOf(height.replaceAll("%", ""))
                            * 1040f / 100f;
                    value = (int) (pxValue + 0.5f);
                } else if (height.endsWith("px")) {
                    float pxValue = Float.valueOf(height.replaceAll("px", ""));
                    value = (int) (pxValue + 0.5f);
                }
            }
        } catch (NumberFormatException e) {
            Logger.e(e, "数据转换异常");
        }
        return value;
    }

	public static int parsePercentWidth(String text, int width) {
		String tempText = text;
		tempText = tempText.replaceAll("%", "");
		int ret;
		try {
			// Only whole-number percentages parse: "50%" of 300 gives 150, while "50.5%" or other
			// text falls back to 80% of the width, 240.
			ret = (int) (((float) Integer.parseInt(tempText) * (float) width / 100f) + 0.5);
		} catch (NumberFormatException e) {
			Logger.d("parseFormWidth 无法解析宽度 width %s parentWidth %s", text, width);
			ret = (int) (width * 0.8 + 0.5);
		}
		return ret;
	}
}
