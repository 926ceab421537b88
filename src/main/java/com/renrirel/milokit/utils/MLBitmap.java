package com.renrirel.milokit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.renrirel.amazingframework.utils.MLRect;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 비트맵 관련 유틸
 *
 */
public class MLBitmap {

    /**
     * 비트맵 생성
     * @param fileName 파일 경로 또는 asset 이름
     * @param context  컨텍스트
     * @param local 로컬 파일 여부 (false 면 asset)
     * @return 생성된 비트맵, 실패 시 null
     */
    public Bitmap createBitmap(String fileName, Context context, boolean local) {
        Bitmap bitmap = null;

        try {
            InputStream stream;

            if (local) {
                // The stream is closed after decoding, on either the file path or the asset path.
                stream = new FileInputStream(fileName);
            } else {
                stream = context.getAssets().open(fileName);
            }

            // decodeStream returns null for data it cannot decode. That null is returned as-is.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 비트맵 생성 (flip)
     * @param fileName 파일 경로 또는 asset 이름
     * @param context  컨텍스트
     * @param local    로컬 파일 여부 (false 면 asset)
     * @return 좌우 반전된 비트맵, 실패 시 null
     */
    public Bitmap createReflectedBitmap(String fileName, Context context, boolean local) {
        Bitmap bitmap = null;

        try {

            InputStream stream;

            if (local) {
                stream = new FileInputStream(fileName);
            } else {
                stream = context.getAssets().open(fileName);
            }

            // An undecodable source gives null, and null is then returned.
            Bitmap sourceBitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (sourceBitmap == null) {
                return null;
            }

            Matrix matrix = new Matrix();
            // A scale of -1 on x flips the image left to right. createBitmap then re-bases the
            // result to the origin.
            matrix.postScale(-1, 1);
            bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Text 를 bitmap 으로 그림
     * @param context 	컨텍스트
     * @param src		text를 적용할 source bitmap.
     * @param bound		영역
     * @param text		text
     * @param color		text의 color 값.
     * @return			text가 적용된 bitmap
     */
    public Bitmap createTextBitmap(Context context, Bitmap src, MLRect bound, String text, int color) {

        MLTextBitmapConfig config = this.makeBitmapSetting(context, bound, text, color);

        // The copy is mutable, so the caller's bitmap is never drawn on. A missing config falls
        // back to ARGB_8888.
        Bitmap bitmap = src.copy(src.getConfig()==null?Bitmap.Config.ARGB_8888:src.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        // makeBitmapSetting may return null, and config.y then throws a NullPointerException.
        int startY = config.y;
        for(int i = 0 ; i < config.bnds.size() ; i++) {
            // Each line's baseline moves down by the previous line's measured height, so lines of
            // different heights stack unevenly.
            if(i > 0) {
                startY += ((Rect) config.bnds.get(i-1)).height();
            }
            canvas.drawText((String) config.texts.get(i), config.x, startY, config.paint);
        }
        return bitmap;
    }

    /**
     * Text 를 bitmap 으로 그림
     * @param config  	text를 그리기 위한 설정값
     * @param src					text를 적용할 source bitmap
     * @return						text가 적용된 bitmap.
     */
    public Bitmap createTextBitmap(MLTextBitmapConfig config, Bitmap src) {

        Bitmap bitmap = src.copy(src.getConfig()==null?Bitmap.Config.ARGB_8888:src.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        int startY = config.y;
        for(int i = 0 ; i < config.bnds.size() ; i++) {
            if(i > 0) {
                startY += ((Rect) config.bnds.get(i-1)).height();
            }
            canvas.drawText((String) config.texts.get(i), config.x, startY, config.paint);
        }
        return bitmap;
    }
    /**
     * bitmap 을 crop 함
     * @param bitmap  	원본 bitmap
     * @param width		crop할 width
     * @param height	crop할 height
     * @return			crop된 bitmap
     */
    public Bitmap cropBitmap(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null)
        {
            return null;
        }
        else
        {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            // The bitmap is returned unchanged only when both sides are smaller. Otherwise the
            // crop is clamped to the image and taken from the top-left corner.
            if (imageWidth < width && imageHeight < height)
            {
                return bitmap;
            }

            if (width > imageWidth)
                width = imageWidth;

            if (height > imageHeight)
                height = imageHeight;

            return Bitmap.createBitmap(bitmap, 0, 0, width, height);
        }
    }

    /**
     * text 를 적용하기 위한 config 를 설정
     * @param context  	컨텍스트
     * @param bound		text 가 입력될 bound 영역 정보
     * @param text		적용할 text
     * @param color		text의 color 값.
     * @return	text를 적용하기 위한 config, 실패 시 null
     */
    public MLTextBitmapConfig makeBitmapSetting(Context context, MLRect bound, String text, int color) {

        MLTextBitmapConfig config = new MLTextBitmapConfig();
        //
        // length 가 1또는 0일 경우 약간의 text 추가.
        if(text.length() == 0)
            text = text + "  ";
        else if(text.length() == 1)
            text = " " + text + " ";

        int startX = 0;
        int startY = 0;
        ArrayList<Rect> bnds		 = null;
        ArrayList<String> texts		 = null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        int fontSize = 12;
        boolean isFit = false;

        // 적절한 font size 찾기.
        while(isFit == false) {
            bnds = new ArrayList<>();
            texts = new ArrayList<>();

            try{
                // The font size is in dp and is converted to pixels. For example, 12 at density
                // 2.0 gives 24 px.
                paint.setTextSize((int)(context.getResources().getDisplayMetrics().density * fontSize));

                Rect bnd 	= new Rect();
                paint.getTextBounds(text, 0, text.length(), bnd);

                char[] chars = text.toCharArray();
                int i = 0;
                String str = "";
                // 마지막으로 줄이 나뉜 문자 위치
                int lastBreak = 0;
                Rect r = new Rect();
                for(; i < chars.length ; i++) {
                    str += chars[i];
                    paint.getTextBounds(str, 0, str.length(), r);
                    // A line breaks as soon as it exceeds the bound width minus a 12 px margin.
                    // The character that overflowed stays on the finished line.
                    if(r.width() > bound.width - 12) {
                        bnds.add(r);
                        r = new Rect();
                        texts.add(str);
                        str = "";
                        // lastBreak holds the index of a character already emitted, so the tail
                        // loop below starts from that character again.
                        lastBreak = i;
                    }
                }

                // The tail is added when text remains after the last break, or when no break
                // happened at all.
                if(lastBreak < chars.length - 1){
                    Rect r2 = new Rect();
                    // texts gets the leftover str, while bnds measures a rebuilt string that
                    // starts at lastBreak. The two can differ.
                    texts.add(str);
                    str = "";
                    for(i = lastBreak; i < chars.length ; i++) {
                        str += chars[i];
                    }
                    paint.getTextBounds(str, 0, str.length(), r2);
                    bnds.add(r2);
                }


                int offsetY = 0;
                if(bnds.size() > 1) {
                    int eachRowHeight = bnds.get(0).height();
                    // Shifts the first baseline up by half the extra rows. For example, 3 rows of
                    // 20 px give -20.
                    offsetY = eachRowHeight * (bnds.size() - 1) / 2 * -1;
                }
                // Centering uses only the first line's width and height for all lines.
                startX = (int)(bound.width/2.0f - bnds.get(0).width()/2.0f + bound.x);
                startY = (int)(bnds.get(0).height()/2.0f + bound.height/2.0f + bound.y) + offsetY;

                // 계산할 height
                float heightCheck = 0;
                boolean isLapped = false;
                for(int i1 = 0 ; i1 < bnds.size() ; i1++) {
                    heightCheck += bnds.get(i1).height();
                    // A single line never triggers shrinking, even if it is taller than the bound.
                    if(i1 > 0 && heightCheck > bound.height) {
                        isLapped = true;
                        // Shrinks by 1 and retries. Nothing stops fontSize from reaching 0 or
                        // going below it.
                        fontSize--;
                        break;
                    }
                }
                if(isLapped) {
                    isFit = false;
                }else {
                    isFit = true;
                }

            }catch (Exception e) {
                // Any exception during measuring aborts the fit and returns null.
                return null;
            }
        }

        // text를 적용하기 위한 정보를 할당
        config.bnds = bnds;
        config.fontSize = fontSize;
        config.paint = paint;
        config.x = startX;
        config.y = startY;
        config.texts = texts;

        return config;
    }

    /**
     * 높이가 480 을 넘으면 비율을 유지하며 높이 480 으로 조절
     * @param bitmap  	원본 bitmap
     * @return  		조절된 bitmap
     */
    public Bitmap resize480(Bitmap bitmap) {

        float originalWidth = bitmap.getWidth();
        float originalHeight= bitmap.getHeight();
        float resizedWidth  = originalWidth;
        float resizedHeight = originalHeight;
        float adjustPercent;
        if (originalHeight > 480) {
            // For example, a height of 960 gives 480/9.6 = 50, so both sides are scaled by 0.5.
            adjustPercent = (480.0f / (originalHeight / 100.0f));
            resizedWidth  *= adjustPercent / 100.0f;
            resizedHeight *= adjustPercent / 100.0f;}
        // A new scaled bitmap is always created, even when no resize was needed.
        return Bitmap.createScaledBitmap(bitmap, (int)resizedWidth, (int)resizedHeight, true);
    }

}
