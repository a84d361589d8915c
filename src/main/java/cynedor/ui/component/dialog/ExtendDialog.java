/*
 * ExtendDialog.Builder overrides the base setters only to return its own type for chaining. It
 * adds text sizes, an extra view and a sub-message. newDialog makes create build an ExtendDialog,
 * and fill applies the extra settings after the base layout has its title, message and buttons.
 */
package cynedor.ui.component.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h3d.qqx52.R;

/**
 * A CustomDialog with an extra view (reward icons) under the message and an optional line of
 * text under that.
 */
public class ExtendDialog extends CustomDialog {

	protected ExtendDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		/**
		 * A value of 0, the unset default, keeps the size from the layout, because fill applies
		 * only positive sizes.
		 */
		private float mTitleTextSize;
		private float mMsgTextSize;
		private View mExtendView;
		/**
		 * With 0 the container keeps the height given by its layout.
		 */
		private int mExtendViewSize;
		private LinearLayout.LayoutParams mParams;
		private String mSubMessage;

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setTitle(String title) {
			super.setTitle(title);
			return this;
		}

		@Override
		public Builder setMessage(CharSequence message) {
			super.setMessage(message);
			return this;
		}

		@Override
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			super.setPositiveButton(text, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			super.setNegativeButton(text, listener);
			return this;
		}

		public Builder setTitleTextSize(float sp) {
			mTitleTextSize = sp;
			return this;
		}

		public Builder setMsgTextSize(float sp) {
			mMsgTextSize = sp;
			return this;
		}

		public Builder setExtendView(View view) {
			mExtendView = view;
			return this;
		}

		/**
		 * Height in pixels of the area that holds the extend view.
		 */
		public Builder setExtendViewSize(int px) {
			mExtendViewSize = px;
			return this;
		}

		/**
		 * Layout params the extend view is added with.
		 */
		public Builder setParams(LinearLayout.LayoutParams params) {
			mParams = params;
			return this;
		}

		public Builder setSubMessage(String subMessage) {
			mSubMessage = subMessage;
			return this;
		}

		@Override
		public ExtendDialog create() {
			// The cast holds because newDialog is overridden, and both the normal path and the
			// pending path in the base create get their dialog from it.
			return (ExtendDialog) super.create();
		}

		@Override
		protected CustomDialog newDialog(Context context) {
			return new ExtendDialog(context);
		}

		@Override
		protected void fill(View layout) {
			if (mTitleTextSize > 0) {
				((TextView) layout.findViewById(R.id.title)).setTextSize(mTitleTextSize);
			}
			if (mMsgTextSize > 0) {
				((TextView) layout.findViewById(R.id.message)).setTextSize(mMsgTextSize);
			}
			LinearLayout extend = (LinearLayout) layout.findViewById(R.id.v_extend_view);
			// Without an extra view the container keeps the visibility set in its layout.
			if (mExtendView != null) {
				// A caller may pass the same view to each dialog it opens.
				if (mExtendView.getParent() != null) {
					((ViewGroup) mExtendView.getParent()).removeView(mExtendView);
				}
				if (mParams != null) {
					extend.addView(mExtendView, mParams);
				} else {
					extend.addView(mExtendView);
				}
				if (mExtendViewSize > 0) {
					// Set after addView, so this height wins over any height coming from the
					// container's layout.
					extend.getLayoutParams().height = mExtendViewSize;
				}
				extend.setVisibility(View.VISIBLE);
			}
			// The sub-message view is shown only when a text was given.
			if (mSubMessage != null) {
				TextView sub = (TextView) layout.findViewById(R.id.tv_dialog_buttom);
				sub.setText(mSubMessage);
				sub.setVisibility(View.VISIBLE);
			}
		}
	}
}
