/*
 * Routes several unrelated callback interfaces through one object. Each entry point casts the
 * shared target to the type it expects and hands it to a static helper, so the target must match
 * the interface in use or the cast throws ClassCastException. Only run reads kind. commitContent
 * is the path CommitContentConnection takes when an input method commits content: it may request
 * read permission, wraps the content URI in ClipData, builds content with an API-dependent builder
 * and passes it to the target View.
 */
package app.input;

import android.content.ClipData;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.j1_2;
import androidx.core.view.k_2;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.SpecialEffectsController;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;

import callbacks.Callback2;

import commands.CommandArguments;
import commands.ViewCommand;

import operations.OperationCallback;

public final class DelegatingCallback implements Interpolator, FragmentResultListener, OperationCallback, ViewCommand, CanvasCompat.CanvasOperation {

    /**
     * Read only by run: 5 selects the MaskableFrameLayout handler and every other value selects
     * the NavigationView one.
     */
    public final int kind;
    /**
     * Held as Object and cast on each call; for commitContent it must be a View.
     */
    public final Object target;

	public DelegatingCallback(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

		@Override
		public void invoke() {
			SpecialEffectsController.Operation.a((SpecialEffectsController.Operation) target);
		}

		public boolean commitContent(ContentInfoHolder inputContentInfoHolder, int flags, Bundle opts) {
			// Below API 25 the permission request and the extra are skipped entirely.
			if (Build.VERSION.SDK_INT >= 25) {
				// Flag 1 asks for a read permission grant on the content URI.
				if ((flags & 1) != 0) {
					try {
						((InputContentSource) inputContentInfoHolder.wrapped).requestPermission();
					} catch (Exception e) {
						Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
						// A failed permission request stops before any content is built, so the
						// caller sees false.
						return false;
					}
					// Copying leaves the caller's Bundle unchanged while the extra is added.
					opts = opts == null ? new Bundle() : new Bundle(opts);
					opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable)((InputContentSource) inputContentInfoHolder.wrapped).getRawInfo());
				}
			}
			androidx.core.view.h_2 builder;
			ClipData clipData = new ClipData(((InputContentSource) inputContentInfoHolder.wrapped).getDescription(), new ClipData.Item(((InputContentSource) inputContentInfoHolder.wrapped).getContentUri()));
			// Both branches record the same ClipData and the value 2, so only the builder type
			// depends on the API level.
			if (Build.VERSION.SDK_INT >= 31) {
				builder = new ContentInfoHolder(clipData, 2);
			} else {
				androidx.core.view.i_2 compatBuilder = new androidx.core.view.i_2();
				builder = compatBuilder;
				compatBuilder.b = clipData;
				compatBuilder.c = 2;
			}
			builder.i(((InputContentSource) inputContentInfoHolder.wrapped).getLinkUri());
			builder.h(opts);
			k_2 content = builder.b();
			// Reports success only when the forwarding call returns null.
			return j1_2.k(((View) target), content) == null;
		}

        @Override
        public float getInterpolation(float nanoOffset) { return Transition.d((String)target,nanoOffset); }

		@Override
		public void onFragmentResult(String requestKey, Bundle result) { FragmentKt.a(((Callback2) target), requestKey, result); }

		@Override
		public boolean perform(View view, CommandArguments arguments) {
			return BottomSheetDragHandleView.a(((BottomSheetDragHandleView) target), view);
		}

		@Override
		public void run(Canvas canvas) {
			switch (kind) {
				case 5:
					MaskableFrameLayout.b(((MaskableFrameLayout) target), canvas);
					return;
				default:
					NavigationView.a(((NavigationView)target), canvas);
					return;

			}
		}
    }
