package com.elnetec.liaoqiuba.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.elnetec.liaoqiuba.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji codes for the comment input, in pages of 20 codes plus the delete key (a 7 x 3 grid).
 * A code is written into the text as "[eNN]" and drawn with a placeholder image.
 */
public class EmojiUtil {

	/**
	 * The page entry for the delete key; it is not a code, so addEmoji returns null for it.
	 */
	public static final String DELETE = "EMOJI_DELETE_NAME";
	private static final int PAGES = 2;
	private static final int PAGE_SIZE = 20;
	private static EmojiUtil sInstance;

	public List<List<String>> mEmojiPageList = new ArrayList<List<String>>();

	/**
	 * Created on first use; synchronized so that two threads get the same instance.
	 */
	public static synchronized EmojiUtil getInstace() {
		if (sInstance == null) {
			sInstance = new EmojiUtil();
		}
		return sInstance;
	}

	/** Builds the pages once; later calls keep them. */
	public void initData() {
		if (!mEmojiPageList.isEmpty()) {
			return;
		}
		for (int p = 0; p < PAGES; p++) {
			List<String> page = new ArrayList<String>();
			for (int i = 1; i <= PAGE_SIZE; i++) {
				// Codes run across pages: page 0 holds [e01]..[e20] and page 1 holds [e21]..[e40];
				// each page then ends with DELETE, which makes 21 entries.
				page.add(String.format("[e%02d]", p * PAGE_SIZE + i));
			}
			page.add(DELETE);
			mEmojiPageList.add(page);
		}
	}

	/** The code as text with its image over it, or null for anything that is not a code. */
	public SpannableString addEmoji(Context context, String code) {
		// Only "[e", exactly two digits and "]" match; any text around the code gives null.
		if (code == null || !code.matches("\\[e\\d{2}\\]")) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(R.drawable.emoji_placeholder);
		// A 20 dp square, for example 60 px at density 3.0.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		SpannableString spannable = new SpannableString(code);
		spannable.setSpan(new ImageSpan(drawable), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
