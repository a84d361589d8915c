/*
 * Builder collects a title, a message and the button texts and listeners. Its create() chooses an
 * Activity context, falling back to ExitUtil's last activity when it was given any other context.
 * It then inflates dialog_custom, wires the buttons and calls the newDialog and fill hooks that
 * subclasses override. When no usable activity exists, create returns an empty dialog that holds
 * the builder, and show() queues that builder with CustomDialogMgr. Dialogs that are really shown
 * are registered through PutDlg and unregistered in dismiss.
 */
package cynedor.ui.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.h3d.qqx52.R;

import cynedor.utils.ExitUtil;

import org.apache.log4j.Logger;

/**
 * Modal message dialog: title, message and one or two buttons. Shown instances are tracked by
 * CustomDialogMgr. A dialog built while no activity is registered is queued there and shown by
 * resumeDialog() over the next activity.
 */
public class CustomDialog extends Dialog {
	private static final Logger logger = Logger.getLogger("h3d_dialog");

	/**
	 * Set only by create when no activity was available. Such a dialog never shows itself;
	 * resumeDialog later calls create again on this builder.
	 */
	private Builder mPending;

	protected CustomDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public void show() {
		if (mPending != null) {
			CustomDialogMgr.Ins().QueueDlg(mPending);
			return;
		}
		super.show();
		CustomDialogMgr.Ins().PutDlg(this);
	}

	@Override
	public void dismiss() {
		// An exception from the base dismiss is only logged, so RemoveDlg below still runs and the
		// registry does not keep the dialog.
		try {
			super.dismiss();
		} catch (Exception e) {
			logger.error("customDialog cannot dismiss: " + e);
		}
		CustomDialogMgr.Ins().RemoveDlg(this);
	}

	public static class Builder {
		protected Context mContext;
		protected String mTitle;
		protected CharSequence mMessage;
		protected String mPositiveText;
		protected String mNegativeText;
		protected DialogInterface.OnClickListener mPositiveListener;
		protected DialogInterface.OnClickListener mNegativeListener;

		/**
		 * context may be the application context: the dialog then shows over the newest activity.
		 */
		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		/**
		 * A null listener makes the button just close the dialog.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			Context context = mContext;
			if (!(context instanceof Activity)) {
				Activity last = ExitUtil.getInstance().getLastActivity();
				// A finishing activity is not used; the context then stays non-Activity and the
				// dialog is queued.
				if (last != null && !last.isFinishing()) {
					context = last;
				}
			}
			CustomDialog dialog = newDialog(context);
			// In the pending case the layout is not inflated, because the real dialog is built
			// again later over the next activity.
			if (!(context instanceof Activity)) {
				dialog.mPending = this;
				return dialog;
			}
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.title)).setText(mTitle);
			((TextView) layout.findViewById(R.id.message)).setText(mMessage);
			setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), mPositiveText, mPositiveListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), mNegativeText, mNegativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			fill(layout);
			dialog.setContentView(layout);
			return dialog;
		}

		protected CustomDialog newDialog(Context context) {
			return new CustomDialog(context);
		}

		/**
		 * Lets a subclass fill the rest of the layout.
		 */
		protected void fill(View layout) {
		}

		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text hides the button, so leaving both texts unset gives a dialog with no
			// buttons.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A given listener replaces the default close, so it must dismiss the dialog
					// itself if the dialog should close.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
