/*
 * Turns emoticon text codes in a CharSequence into inline images. The constructor reads the
 * emoticon_name array, maps each name to the drawable at the same index of mIconIds, and compiles
 * one alternation regex of all names. Each addSmiley method scans text with that regex and sets an
 * ImageSpan over every match. The variants differ in two ways: whether they fill a new
 * SpannableStringBuilder or a given one, and how the bitmap is sized. It can be scaled to a dp
 * size by lessenBitmap, decoded to a width and height by BitmapUtil.decodeFile, or decoded at
 * resource size. The singleton is created lazily without synchronization and keeps the first
 * Context passed.
 */
package com.midenix.peanut.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.midenix.peanut.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 表情文字与SPAN对照
 * 
 */
public class SmileyParser {
	/**
	 * Held for the life of the singleton and used for resources and for each ImageSpan.
	 */
	private final Context mContext;
	private final String[] mSmileyTexts;
	private final Pattern mPattern;
	private final HashMap<String, Integer> mSmileyToRes;
	private static SmileyParser mInstance;

	// smiley icon的大小（dp）
	private final int FACE_IMG_DPI_WH = 18;
	/**
	 * The order must match emoticon_name entry for entry, because buildSmileyToRes pairs them by
	 * index and throws if the counts differ.
	 */
	public static final int[] mIconIds = new int[] { R.drawable.imo_01, R.drawable.imo_02,
			R.drawable.imo_03, R.drawable.imo_04, R.drawable.imo_05,
			R.drawable.imo_06, R.drawable.imo_07, R.drawable.imo_08,
			R.drawable.imo_09, R.drawable.imo_10, R.drawable.imo_11,
			R.drawable.imo_12, R.drawable.imo_13, R.drawable.imo_14,
			R.drawable.imo_15, R.drawable.imo_16, R.drawable.imo_17,
			R.drawable.imo_18, R.drawable.imo_19, R.drawable.imo_20,
			R.drawable.imo_21, R.drawable.imo_22, R.drawable.imo_23,
			R.drawable.imo_24, R.drawable.imo_25, R.drawable.imo_26,
			R.drawable.imo_27, R.drawable.imo_28, R.drawable.imo_29,
			R.drawable.imo_30, R.drawable.imo_31, R.drawable.imo_32,
			R.drawable.imo_33, R.drawable.imo_34, R.drawable.imo_35,
			R.drawable.imo_36, R.drawable.imo_37, R.drawable.imo_38,
			R.drawable.imo_39, R.drawable.imo_40, R.drawable.imo_41,
			R.drawable.imo_42, R.drawable.imo_43, R.drawable.imo_44,
			R.drawable.imo_45, R.drawable.imo_46, R.drawable.imo_47,
			R.drawable.imo_48, R.drawable.imo_49, R.drawable.imo_50,
			R.drawable.imo_51, };

	/**
	 * Not synchronized, and any Context passed after the first call is ignored.
	 */
	public static SmileyParser getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new SmileyParser(context);
		}
		return mInstance;
	}

	private SmileyParser(Context context) {
		mContext = context;
		mSmileyTexts = mContext.getResources().getStringArray(
				R.array.emoticon_name);
		mSmileyToRes = buildSmileyToRes();
		// Both builders read mSmileyTexts, so they must run after it is assigned.
		mPattern = buildPattern();
	}

	private HashMap<String, Integer> buildSmileyToRes() {
		if (mIconIds.length != mSmileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}

		HashMap<String, Integer> smileyToRes = new HashMap<String, Integer>(
				mSmileyTexts.length);
		for (int i = 0; i < mSmileyTexts.length; i++) {
			// A duplicate name keeps the drawable of its last occurrence.
			smileyToRes.put(mSmileyTexts[i], mIconIds[i]);
		}
		return smileyToRes;
	}

	private Pattern buildPattern() {
		// Only an initial capacity; the builder grows as names are appended.
		StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
		patternString.append('(');
		for (String s : mSmileyTexts) {
			// Pattern.quote makes regex metacharacters in names match literally. Example: names
			// "[a]" and "[b]" give (\Q[a]\E|\Q[b]\E) once the trailing '|' becomes ')'.
			// Alternation tries names in array order, so where one name is a prefix of another,
			// the earlier one wins at that position.
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * Copies text into a new builder, leaving the characters unchanged and covering each matched
	 * code with an image.
	 */
	public CharSequence addSmileySpans(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		ImageSpan imageSpan;
    	Bitmap bm;
    	int resId;
    	// Converted from dp to pixels once per call, not once per match.
    	int FACE_IMG_WH_DPI = UIUtils.dip2px(FACE_IMG_DPI_WH);
		while (matcher.find()) {
			// Every match is a key in the map, because the pattern and the map come from the same
			// names.
			resId = mSmileyToRes.get(matcher.group());
    		// A new bitmap is decoded for each match; nothing is cached.
    		bm = lessenBitmap(mContext, resId, FACE_IMG_WH_DPI, FACE_IMG_WH_DPI);
    		imageSpan = new ImageSpan(mContext, bm);
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
			builder.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	/**
	 * 根据大小
	 * @param text
	 * @param size
	 * @return
	 */
    public CharSequence addSmileySpansBySize(CharSequence text,int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = mPattern.matcher(text);
        ImageSpan imageSpan;
    	Bitmap bm;
    	int resId;
    	// Here the size is a caller-supplied value in dp instead of the 18 dp default.
    	int FACE_IMG_WH_DPI = UIUtils.dip2px(size);
    	 while (matcher.find()) {
    		 resId = mSmileyToRes.get(matcher.group());
    		 bm = lessenBitmap(mContext, resId, FACE_IMG_WH_DPI, FACE_IMG_WH_DPI);
    		 imageSpan = new ImageSpan(mContext, bm);
             builder.setSpan(imageSpan, matcher.start(), matcher.end(),
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

	/**
	 * @param text
	 * @param imageWidth
	 *            表情图片期望的宽
	 * @param imageHight
	 *            表情图片期望的高
	 * @return
	 */
	public CharSequence addSmileySpans(CharSequence text, int imageWidth, int imageHight) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		Bitmap bm;
		int resId;
		ImageSpan imgSpan;
		while (matcher.find()) {
			resId = mSmileyToRes.get(matcher.group());
			// imageWidth and imageHight go to BitmapUtil.decodeFile as given, without the dp
			// conversion the other variants apply.
			bm = BitmapUtil.decodeFile(resId, imageWidth, imageHight);
			imgSpan = new ImageSpan(mContext, bm);
			builder.setSpan(imgSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	/**
	 * 不缩放的表情span
	 * 
	 * @param text
	 * @return
	 */
	public CharSequence addSmileySpansWithoutScal(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		Bitmap bm;
		int resId;
		ImageSpan imgSpan;
		while (matcher.find()) {
			resId =  mSmileyToRes.get(matcher.group());
			// decodeResource applies the usual density scaling, but no size is requested.
			bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
			imgSpan = new ImageSpan(mContext, bm);
			builder.setSpan(imgSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * 表情span
	 * 
	 * @param builder
	 * @param text
	 * @return
	 */
	public CharSequence addSmileySpans(SpannableStringBuilder builder,
			CharSequence text) {
		// Offsets found in text are used directly as positions in builder, so text must line up
		// with builder from index 0.
		Matcher matcher = mPattern.matcher(text);
		ImageSpan imageSpan;
		Bitmap bm;
		int FACE_IMG_WH_DPI = UIUtils.dip2px(FACE_IMG_DPI_WH);
		int resId;
		while (matcher.find()) {
			resId =mSmileyToRes.get(matcher.group());
			bm = lessenBitmap(mContext, resId, FACE_IMG_WH_DPI,
					FACE_IMG_WH_DPI);
			imageSpan = new ImageSpan(mContext, bm);
			builder.setSpan(imageSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * @param builder
	 * @param text
	 * @param imageWidth
	 *            表情图片期望的宽
	 * @param imageHight
	 *            表情图片期望的高
	 * @return
	 */
	public CharSequence addSmileySpans(SpannableStringBuilder builder,
			CharSequence text, int imageWidth, int imageHight) {
		// Same precondition: match offsets in text are applied to builder unchanged.
		Matcher matcher = mPattern.matcher(text);
		Bitmap bm;
		ImageSpan imgSpan;
		int resId;
		while (matcher.find()) {
			resId = mSmileyToRes.get(matcher.group());
			bm = BitmapUtil.decodeFile(resId, imageWidth, imageHight);
			imgSpan = new ImageSpan(mContext, bm);
			builder.setSpan(imgSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	/**
	 * 不缩放的表情span
	 * 
	 * @param builder
	 * @param text
	 * @return
	 */
	public CharSequence addSmileySpansWithoutScal(SpannableStringBuilder builder,CharSequence text) {
		// Same offset alignment between text and builder is required here.
		Matcher matcher = mPattern.matcher(text);
		Bitmap bm;
		ImageSpan imgSpan;
		int resId;
		while (matcher.find()) {
			resId = mSmileyToRes.get(matcher.group());
			bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
			imgSpan = new ImageSpan(mContext, bm);
			builder.setSpan(imgSpan, matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	public String[] getmSmileyTexts() {
		// Returns the internal array itself, not a copy.
		return mSmileyTexts;
	}


	/**
	 * Decodes as RGB_565, which has no alpha, then scales to exactly w by h, ignoring aspect
	 * ratio. Example: a 60x60 source with w = h = 54 gives scale 0.9 on each axis.
	 */
	public   Bitmap lessenBitmap(Context mContext,int id,int w,int h){
    	BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inPreferredConfig = Bitmap.Config.RGB_565; 
    	opt.inPurgeable = true;
    	opt.inInputShareable = true;
    	//获得资源图片流 
    	InputStream is = mContext.getResources().openRawResource(id);
    	Bitmap  bitmap = BitmapFactory.decodeStream(is,null,opt);

    	if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();
    	// The float cast avoids integer division; 54 / 60 in int arithmetic would be 0.
    	float scaleWidth = ((float)w) / width;
    	float scaleHeight = ((float)h) / height;
    	Matrix m = new Matrix();
    	LogUtil.e("", "---------w>" + width + ",,,,h------>" + height);
    	LogUtil.e("", "---------scaleWidth>" + scaleWidth + ",,,,scaleHeight------>" + scaleHeight);
		//按照比例进行缩放
		m.postScale(scaleWidth, scaleHeight);
    	//原图片为bitmap, 原图片宽度为width, 原图片高度为height
		// 0, 0 代表了从哪个位置从原图片开始抽取
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, m, true);
		// createBitmap can return the source bitmap itself, as with an identity matrix, so the
		// source is recycled only when a new bitmap was made.
		if(resizedBitmap != bitmap && !bitmap.isRecycled()){
			/*回收bitmap空间*/
			bitmap.recycle();
		}
		return resizedBitmap;
	}
}
