/*
 * Builds the texts for the agreement dialog: setView fills the first-run consent message and
 * setViewExit fills the confirm-to-exit message. In each, the two bracketed agreement titles are
 * coloured red and made clickable, and clicks are forwarded to the caller's SpannaListener. The
 * finished texts go into the dialog's three message slots.
 */
package com.obnetia.framework.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.obnetia.framework.agent.DcAgreementDailog;

public class SpannableStringUtil {
	public static void setView(final Context context,DcAgreementDailog dialog, final SpannaListener mSpannaListener) {
		String textStr1= "感谢您下载使用本游戏，我们非常重视您的个人信息和隐私保护。为了更好地保护您的个人权益，在您使用我们的服务前，请您务必打开链接并审慎阅读《用户协议》和《隐私政策》的全部内容。";
		String textStr2= "如您已详细阅读并同意《用户协议》、《隐私政策》，请您点击“同意”开始使用我们的服务；如您拒绝点击“拒绝”，将会退出关闭游戏。";
		String textStr3= "为了提供完整的游戏游戏体验我们会向您申请必要的权限。权限包括：设备信息：（读取设备唯一标识用于校验IMEI码防止玩家账号被盗)";

		// Span ranges are fixed character offsets into textStr1 (start inclusive, end exclusive),
		// so any change to the wording must move them; each range gets both a colour span and a
		// clickable span.
		SpannableString text1 = new SpannableString(textStr1);
		text1.setSpan(new ForegroundColorSpan(Color.parseColor("#FE545F")), 67, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setSpan(new ForegroundColorSpan(Color.parseColor("#FE545F")), 74, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Tapping the first title calls Useronclick, and the second, below, calls Permissonclick.
		text1.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				mSpannaListener.Useronclick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				// This override does not set ds.color, so the red from the ForegroundColorSpan
				// stays; only the underline and a white background are applied.
				ds.bgColor = context.getResources().getColor(android.R.color.white);
			}

		}, 67, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				mSpannaListener.Permissonclick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.bgColor = context.getResources().getColor(android.R.color.white);
			}

		}, 74, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// text2 carries no spans, so its quoted titles stay plain text.
		SpannableString text2 = new SpannableString(textStr2);
		dialog.setMessage(text1);
		dialog.setMessagev2(text2);
		dialog.setMessagev3(textStr3);
	}
	public static void setViewExit(final Context context,DcAgreementDailog dialog,final SpannaListener mSpannaListener) {
		String textStr1= "不授权同意《用户协议》和《隐私政策》，您将无法进行游戏";
		
		SpannableString text1 = new SpannableString(textStr1);
		// Here offsets 5–11 cover 《用户协议》 and 12–18 cover 《隐私政策》, brackets included, because each
		// title is six characters long.
		text1.setSpan(new ForegroundColorSpan(Color.parseColor("#FE545F")), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setSpan(new ForegroundColorSpan(Color.parseColor("#FE545F")), 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				mSpannaListener.Useronclick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.bgColor = context.getResources().getColor(android.R.color.white);
			}

		}, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				mSpannaListener.Permissonclick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.bgColor = context.getResources().getColor(android.R.color.white);
			}

		}, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String textStr2= "是否确认取消授权并退出游戏";
		SpannableString text2 = new SpannableString(textStr2);
		// Offsets 4–13 run from 取 to the end of this 13-character string, so the whole
		// cancel-and-exit phrase is red and clickable but not underlined.
		text2.setSpan(new ForegroundColorSpan(Color.parseColor("#FE545F")), 4, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text2.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				mSpannaListener.Useronclick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.bgColor = context.getResources().getColor(android.R.color.white);
			}

		}, 4, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.setMessage(text1);
		dialog.setMessagev2(text2);
		// The exit message has no third part, so null is passed for it.
		dialog.setMessagev3(null);
	}

	public interface SpannaListener {

		void Useronclick();

		void Permissonclick();

	}
}
