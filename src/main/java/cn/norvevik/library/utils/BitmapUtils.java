/*
 * Static helpers that convert images between Bitmap, Drawable, byte arrays, streams and files, and
 * that shrink, crop and round them. Shrinking works in stages: decode with inJustDecodeBounds to
 * read only the dimensions, pick an integer inSampleSize, decode again, then pass the result to
 * compressBitmap, which re-encodes as JPEG at falling quality to reach about 100 KB. The Drawable
 * helpers go through drawableToBitmap and toDrawable, so every bitmap operation also works on any
 * Drawable. scaleDownToSize and recycleView recycle bitmaps they are given, so callers must not
 * use those bitmaps afterwards.
 */
package cn.norvevik.library.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap相关的工具类
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * 压缩Bitmap中的图像，尽量保证大小不超过100K
     */
    public static Bitmap compressBitmap(Bitmap source){

        // Limit in kilobytes, compared against byteLength/1024 with integer division, so any
        // encoding below 101 * 1024 bytes passes.
        final int MAX_BITMAP_SIZE = 100;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first attempt uses quality 100, and the loop then tries 90, 80 and so on down to 0.
        // After quality 0, options becomes -10 and the loop stops even if the data is still over
        // the limit, so the result can exceed 100 KB.
        source.compress(Bitmap.CompressFormat.JPEG,100,baos);
        int options = 90;
        while(baos.toByteArray().length/1024>MAX_BITMAP_SIZE && options>=0){
            baos.reset();
            source.compress(Bitmap.CompressFormat.JPEG,options,baos);
            options -= 10;
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the final JPEG bytes, so it is a new object with no
        // alpha and with JPEG artifacts; source is left as it was.
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,null);
        return bitmap;
    }

    /**
     * 根据最大边长压缩图片
     */
    public static Bitmap compressAndSample(Bitmap source){

        // Threshold in kilobytes. Above it the source is re-encoded once at quality 80, with no
        // further steps.
        final int MAX_BITMAP_SIZE = 1024; //hardcode 1MB

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if(baos.toByteArray().length/1024>MAX_BITMAP_SIZE){
            baos.reset();
            source.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());

        final float MAX_SIDE_SIZE = 800;
        final float MAX_SUB_SIZE = 480;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth/outHeight are filled and no pixels are
        // returned. The stream is then used up, so a fresh one is built from the same bytes for
        // the real decode.
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opts);
        opts.inJustDecodeBounds = false;

        //calculate sample size
        int w = opts.outWidth;
        int h = opts.outHeight;

        // Landscape 1920x1080 gives 1920/480 = 4. Portrait 1080x1920 gives (int) 2.4 = 2. Square
        // images use the landscape branch.
        int nsize = 1;
        if(w>=h && w>MAX_SUB_SIZE){
            nsize =  (int) (opts.outWidth / MAX_SUB_SIZE);
        }else if(w<h && h>MAX_SIDE_SIZE){
            nsize = (int) (opts.outHeight / MAX_SIDE_SIZE);
        }

        if(nsize<=0){
            nsize = 1;
        }
        // BitmapFactory applies only powers of two here, so a computed 3 acts as 2.
        opts.inSampleSize = nsize;

        is = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(is,null,opts);

        // Sampling only bounds the dimensions; compressBitmap then bounds the encoded size.
        bitmap = compressBitmap(bitmap);
        return  bitmap;
    }

    /**
     * Same size rules as compressAndSample, with 480 for landscape width and 800 for portrait
     * height, but reads straight from the file with no up-front JPEG re-encode.
     */
    public static Bitmap loadScaledFile(String filepath){
        final float MAX_SIDE_SIZE = 800;
        final float MAX_SUB_SIZE = 480;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filepath, options);

        options.inJustDecodeBounds = false;

        //calculate sample size
        int w = options.outWidth;
        int h = options.outHeight;

        int nsize = 1;
        if(w>=h && w>MAX_SUB_SIZE){
            nsize =  (int) (options.outWidth / MAX_SUB_SIZE);
        }else if(w<h && h>MAX_SIDE_SIZE){
            nsize = (int) (options.outHeight / MAX_SIDE_SIZE);
        }

        if(nsize<=0){
            nsize = 1;
        }

        options.inSampleSize = nsize;
        bmp = BitmapFactory.decodeFile(filepath,options);
        bmp = compressBitmap(bmp);

        return bmp;
    }

    public static Bitmap scaleBitmap(Bitmap source,float scale){
        float x = 0,y = 0;
        if(source==null){
            throw new IllegalArgumentException("bitmap 为null");
        }

        // A scale of 0 is treated as 1, returning a same-size copy.
        if(scale==0.0f){
            scale = 1.0f;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);

        // The whole source is used, since x and y stay 0. Output size is source size times scale;
        // for example 400x300 at 0.5 gives 200x150. The last argument turns on filtering.
        Bitmap ret = Bitmap.createBitmap(source, (int) x, (int) y,
                source.getWidth(), source.getHeight(), matrix, true);
        return ret;
    }

    public static Bitmap resizeBitmap(Bitmap bitmap,int width,int height){
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Any Drawable is rasterized first, so drawableToBitmap's rules on intrinsic size apply.
     */
    public static Drawable scaleDrawable(Drawable d,float scale){
        return toDrawable(scaleBitmap(drawableToBitmap(d),scale));
    }

    public static Drawable resizeDrawable(Drawable d,int width,int height){
        return toDrawable(resizeBitmap(drawableToBitmap(d),width,height));
    }

    /**
     * byte[]转换为Drawable
     */
    public static Drawable drawableFromBytes(byte[] bytes){
        ByteArrayInputStream is = new ByteArrayInputStream(bytes);
        return Drawable.createFromStream(is, null);
    }

    public static byte[] drawableToBytes(Drawable drawable){

        // Only BitmapDrawable is accepted. Any other type throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG drops alpha; bitmapToPngBytes keeps it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        byte[] data = baos.toByteArray();
        return data;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap bitmapFromBytes(byte[] bytes){
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Drawable toDrawable(Bitmap bitmap){
        return new BitmapDrawable(bitmap);
    }

    public static Bitmap drawableToBitmap(Drawable drawable){
        // Opaque drawables get RGB_565 at 2 bytes per pixel, and others get ARGB_8888 at 4. The
        // intrinsic width and height must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // This changes the caller's drawable bounds as a side effect.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static InputStream bitmapToStream(Bitmap b){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    public static InputStream drawableToStream(Drawable d){
        return bitmapToStream(drawableToBitmap(d));
    }

    /**
     * The output is always JPEG at quality 100, whatever the file extension, and an existing file
     * is overwritten.
     */
    public static void saveBitmap(Bitmap bitmap,File saveAs) throws IOException{
        if(!saveAs.exists()){
            saveAs.createNewFile();
        }

        BufferedOutputStream bos = null;
        FileOutputStream os = null;
        try{
            os = new FileOutputStream(saveAs);
            bos = new BufferedOutputStream(os);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            bitmap.compress(format,100,bos);
        }finally {
            if(bos!=null){
                bos.close();
            }

            if(os!=null){
                os.close();
            }
        }
    }

    /**
     * This overload takes any Drawable. A static BitmapDrawable argument picks the overload below,
     * which reads its bitmap directly.
     */
    public static Drawable roundCornerDrawable(Drawable drawable,int radius){
        return toDrawable(roundCornerBitmap(drawableToBitmap(drawable),radius));
    }

    /**
     * 对图片进行圆角绘制
     */
    public static BitmapDrawable roundCornerDrawable(BitmapDrawable drawable,int radius){
        Bitmap bitmap = drawable.getBitmap();
        return new BitmapDrawable(roundCornerBitmap(bitmap, radius));
    }

    /**
     * 对图片进行圆角绘制
     * @param bitmap 原始图片
     * @param radius 图片矩形边框的圆角半径
     */
    public static Bitmap roundCornerBitmap(Bitmap bitmap, int radius) {
        // ARGB_4444 keeps transparency for the corners but stores only 4 bits per channel.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = radius;//完美的圆角背景就在这
        paint.setAntiAlias(true);
        // Clear to fully transparent so the area outside the rounded rectangle stays empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The rounded rectangle is drawn first as a mask; only its alpha matters, not its colour.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // With SRC_IN, the bitmap drawn next shows only where the mask is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Bitmap centerCropRoundBitmap(Bitmap source,int width,int height,int radius){

        // The output is exactly width x height, whatever the source size.
        Bitmap output = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(output);
        Bitmap cropCenter = centerCropBitmap(source, width, height);
        Paint paint = new Paint();
        // cropCenter is already width x height, so the same rect serves as both source and
        // destination.
        Rect rect = new Rect(0, 0, cropCenter.getWidth(), cropCenter.getHeight());
        RectF rectF = new RectF(0,0,width,height);
        float roundPx = radius;//完美的圆角背景就在这

        paint.setAntiAlias(true);
        paint.setFilterBitmap(false);
        canvas.drawARGB(0,0,0,0);
        //Round corner is drawn prior to image, otherwise the result will be bad.
        canvas.drawRoundRect(rectF,roundPx,roundPx,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropCenter,rect,rect,paint);
        return output;
    }

    /**
     * Scales the source to match the target height when width > height, and otherwise the target
     * width, keeping the aspect ratio, then centres it on a transparent width x height canvas.
     * Example: a 400x100 source with a 200x100 target scales to 400x100 at left -100, so the sides
     * are cut off. A 100x400 source with the same target scales to 25x100 at left 87, leaving
     * transparent bars.
     */
    private static Bitmap centerCropBitmap(Bitmap bitmap, int width,
                                           int height) {
        int w = 0, h = 0;
        if (width > height) {
            w = height * bitmap.getWidth() / bitmap.getHeight();
            h = height;
        } else {
            h = width * bitmap.getHeight() / bitmap.getWidth();
            w = width;
        }

        Bitmap scaledBitmap = resizeBitmap(bitmap, w, h);

        int left = (width - w) / 2;
        int top = (height - h) / 2;
        Rect destRect = new Rect(left, top, left + w, top + h);
        Rect srcRect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(croppedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(scaledBitmap, srcRect, destRect, paint);
        return croppedBitmap;
    }

    public static Bitmap decodeRawResource(final Context context, final int resourceId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses half the memory of ARGB_8888 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(context.getApplicationContext().getResources().openRawResource(resourceId), null, options);
    }

    public static Drawable loadDrawable(final Context context,final int resourceId){
        // Uses application-context resources, so no activity theme is applied.
        return context.getApplicationContext().getResources().getDrawable(resourceId);
    }

    /**
     * 计算InSampleSize
     *
     * @param options   图片的选项
     * @param reqWidth  生成的图片的宽
     * @param reqHeight 生成的图片的高
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when the image already fits. Otherwise it divides the shorter side by its
        // requested size. Example: 4000x3000 with 800x600 gives round(3000/600) = 5; 1000x2000
        // with 480x800 gives round(1000/480) = 2.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }

        return inSampleSize;
    }

    public static Bitmap readBitmapFile(String filepath) throws IOException{
        InputStream is = null;

        try{
            is = new FileInputStream(new File(filepath));
            // The stream is closed in finally even if decoding throws.
            return BitmapFactory.decodeStream(is);
        }finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public static Drawable readDrawableFile(String filepath)throws IOException{
        InputStream is = null;
        try {
            is = new FileInputStream(new File(filepath));
            return BitmapDrawable.createFromStream(is, null);
        } finally {
            if (is != null) {
                is.close();
            }
        }

    }

    /**
     * 判断是否能对支持Bitmap的复用机制。
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean canReuseBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        boolean canUseForInBitmap;

        // inSampleSize must be at least 1 before calling, or the division throws. Example:
        // outWidth 1000, outHeight 800, inSampleSize 2 and an ARGB_8888 candidate need 500 * 400 *
        // 4 = 800000 bytes, at most the candidate's allocation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 在Android4.4或者之后的版本中，复用Bitmap只需要考虑大小是否超过需要的大小要求。
            canUseForInBitmap = targetOptions.outWidth / targetOptions.inSampleSize *
                    (targetOptions.outHeight / targetOptions.inSampleSize) *
                    bytesPerPixel(candidate.getConfig()) <= candidate.getAllocationByteCount();
        } else {
            // 如果需要申请一个更大的bitmap获取图片的操作不能被执行，
            // 但是candidate的bitmap的大小必须和targetOptions指定的一样。
            // 否则就不执行。可以有下面的一些简单要求
            canUseForInBitmap =
                    candidate.getWidth() == targetOptions.outWidth
                            && candidate.getHeight() == targetOptions.outHeight
                            && targetOptions.inSampleSize == 1;
        }

        return canUseForInBitmap;
    }

    /**
     * 简单的方法计算Bitmap中的一个像素所占的字节数
     */
    public static int bytesPerPixel(Bitmap.Config config) {
        // Configs not listed, and null, fall through to 1.
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }


    /**
     * 读取图片Exif信息中的旋转角度
     *
     * @return 0,90,180,270
     */
    public static int readExifRotation(String filepath) {
        // Stays 0 when the tag is absent, for orientation values other than the three rotations,
        // and when the file can't be read.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * Scale down the specified bitmap, size should be below the specified value.
     * Each intermediate bitmap is recycled.
     *
     * @param bitmap     image
     * @param sizeLimits result size should be below this value, unit:byte
     * @return the scaled bitmap
     */
    public static Bitmap scaleDownToSize(Bitmap bitmap, long sizeLimits) {
        // Each pass scales both sides by nScale/(nScale+1): first 2.5/3.5 ≈ 0.714, which roughly
        // halves the byte count, then 3.5/4.5 ≈ 0.778, then 4.5/5.5 ≈ 0.818, so the steps get
        // gentler.
        float nScale = 2.5f;

        // If the bitmap is already under the limit, it is returned unchanged and not recycled.
        while (bitmap.getByteCount() >= sizeLimits) {
            float ratio = nScale / (nScale + 1.0f);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    (int) (bitmap.getWidth() * ratio),
                    (int) (ratio * bitmap.getHeight()),
                    true);

            Log.i(TAG, "scaled image width:" + scaled.getWidth() + ", height:" + scaled.getHeight());
            Log.i(TAG, "scaled image size:" + scaled.getByteCount());

            // The previous bitmap, including the caller's original on the first pass, is recycled
            // once its scaled copy exists.
            bitmap.recycle();
            nScale += 1.0f;
            bitmap = scaled;
        }

        return bitmap;
    }

    /**
     * Free memory used by the view. Should be called on no longer used view.
     */
    public static void recycleView(View view) {
        Drawable bg = view.getBackground();
        if (bg != null) {
            // The background is detached before its bitmap is recycled, so the view never draws a
            // recycled bitmap.
            view.setBackgroundDrawable(null);

            if (bg instanceof BitmapDrawable) {
                bg.setCallback(null);
                // recycle bitmap memory
                ((BitmapDrawable) bg).getBitmap().recycle();
            }
        }

        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            ((ImageView) view).setImageDrawable(null);
            if (d instanceof BitmapDrawable) {
                d.setCallback(null);
                // recycle bitmap memory
                ((BitmapDrawable) d).getBitmap().recycle();
            }
        }
    }
}
