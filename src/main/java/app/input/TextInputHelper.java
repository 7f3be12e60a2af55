/*
 * Stores three untyped fields whose meaning depends on the constructor used, and serves two roles
 * with them: a plain InputContentSource built from URIs and a description, and a helper for glyph
 * spans. The getters cast the fields, so they work only on instances built with the Uri and
 * ClipDescription constructor. hasGlyph needs description to be a PaintGlyphChecker.
 * deleteSpanAtCursor is static and removes a whole GlyphSpan in one step.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.view.Choreographer;
import android.view.KeyEvent;

import androidx.core.view.p0_2;
import androidx.recyclerview.widget.c3;

import app.battery.EstimatorUtils;

import glyph.GlyphChecker;
import glyph.GlyphMetadata;
import glyph.GlyphSpan;
import glyph.PaintGlyphChecker;

import graphics.PaintGlyphs;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public final class TextInputHelper implements InputContentSource {
    public final Object contentUri;
    public final Object linkUri;
    public final Object description;

    public TextInputHelper(Method method, Method method2, Method method3) {
		contentUri = method;
		linkUri = method2;
		description = method3;
	}

	public TextInputHelper(ContentInfoHolder inputContentInfoHolder) {
		contentUri = inputContentInfoHolder;
		linkUri = Choreographer.getInstance();
		description = new androidx.dynamicanimation.animation.a_2(this);
	}

    /**
     * Acts only on a collapsed cursor with no modifier keys pressed, and deletes at most one span,
     * the first that matches, before returning true.
     */
    public static boolean deleteSpanAtCursor(Editable editable, KeyEvent event, boolean isStart) {
        if (!KeyEvent.metaStateHasNoModifiers(event.getMetaState())) {
            return false;
        }

        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);

        if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            GlyphSpan[] spans = editable.getSpans(selectionStart, selectionEnd, GlyphSpan.class);

            if (spans != null && spans.length > 0) {
                for (GlyphSpan span : spans) {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);

                    // The span must start at the cursor (isStart true), end at it (isStart false),
                    // or strictly contain it. For example, a span over 4..6 with the cursor at 6
                    // and isStart false removes 4..6.
                    if ((isStart && start == selectionStart) ||
                            (!isStart && end == selectionStart) ||
                            (selectionStart > start && selectionStart < end)) {

                        editable.delete(start, end);
                        return true;
                    }
                }
            }
        }

        return false;
    }

	/**
	 * Does nothing; this source has no permission step.
	 */
	@Override
	public void requestPermission() {

	}

	@Override
	public Uri getLinkUri() {
		return (Uri) linkUri;
	}

	@Override
	public ClipDescription getDescription() {
		return (ClipDescription) description;
	}

	@Override
	public Object getRawInfo() {
		// No raw platform object backs this source.
		return null;
	}

    @Override
    public Uri getContentUri() {
        return ((Uri)contentUri);
    }

    /**
     * Caches the answer in metadata.glyphState, so only the first call for a given metadata builds
     * the text and asks the paint; later calls return the cached state.
     */
    public boolean hasGlyph(CharSequence charSequence, int start, int end, GlyphMetadata metadata) {
        // glyphState: 0 = not checked yet, 1 = no glyph, 2 = glyph available
        if (metadata.glyphState == 0) {
            GlyphChecker emojiProcessor = (GlyphChecker) description;
            p0_2 table = metadata.getTable();
            int offset = table.a(8);
            if (offset != 0) {
                // The value read here is not used.
                ((ByteBuffer) table.e).getShort(offset + table.b);
            }
            PaintGlyphChecker checker = (PaintGlyphChecker) emojiProcessor;
            // One reused builder per thread avoids allocating a buffer on each check; setLength(0)
            // below clears text left by the previous call.
            ThreadLocal<StringBuilder> sb = PaintGlyphChecker.builderCache;
            if (sb.get() == null) {
                sb.set(new StringBuilder());
            }
            StringBuilder builder = sb.get();
            builder.setLength(0);
            // Copies the range from start inclusive to end exclusive.
            for (int index = start; index < end; index++) {
                builder.append(charSequence.charAt(index));
            }
            metadata.glyphState = PaintGlyphs.hasGlyph(checker.paint, builder.toString()) ? 2 : 1;
        }
        return metadata.glyphState == 2;
    }

    public TextInputHelper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }

    public TextInputHelper(c3 source, EstimatorUtils utils, GlyphChecker glyphChecker) {
        contentUri = utils;
        linkUri = source;
        description = glyphChecker;
    }
}
