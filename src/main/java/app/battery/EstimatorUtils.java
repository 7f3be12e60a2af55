/*
 * Groups unrelated helpers behind one kind-tagged class. Two static classifiers convert a duration
 * in milliseconds to hours and map it onto a three-step level, with the kind argument choosing the
 * thresholds. Instance methods act as a profile-installer diagnostics listener that writes to Log
 * unless kind is 13, plus fixed-answer callbacks. deleteSurroundingText removes text around a
 * collapsed cursor only when the range touches an EmojiSpan, widening the range to cover whole
 * spans.
 */
package app.battery;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import com.calvetec.analysis.domain.estimator.model.DataSufficiencyLevel;
import com.calvetec.analysis.domain.estimator.model.RuntimeConfidenceLevel;

import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.text.EmojiSpan;

import java.io.Serializable;

public class EstimatorUtils {
    /**
     * Shared static slot; no code in this class assigns it.
     */
    public static EstimatorUtils instance;
    /**
     * Read only by the logging callbacks, where 13 silences them; the static classifiers take
     * their own kind argument.
     */
    public final int kind;

    public EstimatorUtils(int kind) {
        this.kind = kind;
    }

    /**
     * durationMs is unboxed, so it must be non-null; zero or negative gives INSUFFICIENT. Hours
     * are ms / 3,600,000. Kind 2 needs 48 h for MODERATE and 120 h for SUFFICIENT; every other
     * kind needs 24 h and 72 h, both bounds inclusive. Example: 129,600,000 ms is 36 h, which is
     * MODERATE for kind 0 but INSUFFICIENT for kind 2.
     */
    public static DataSufficiencyLevel dataSufficiencyLevel(int kind, Long durationMs) {
        DataSufficiencyLevel level;
        if (durationMs <= 0) {
            level = DataSufficiencyLevel.INSUFFICIENT;
        } else {
            double hours = (double) durationMs / (60 * 60 * 1000);
            if (kind == 0) {
                if (hours >= 72.0) {
                    level = DataSufficiencyLevel.SUFFICIENT;
                } else if (hours >= 24.0) {
                    level = DataSufficiencyLevel.MODERATE;
                } else {
                    level = DataSufficiencyLevel.INSUFFICIENT;
                }
            } else if (kind == 1) {
                if (hours >= 72.0) {
                    level = DataSufficiencyLevel.SUFFICIENT;
                } else if (hours >= 24.0) {
                    level = DataSufficiencyLevel.MODERATE;
                } else {
                    level = DataSufficiencyLevel.INSUFFICIENT;
                }
            } else if (kind == 2) {
                if (hours >= 120.0) {
                    level = DataSufficiencyLevel.SUFFICIENT;
                } else if (hours >= 48.0) {
                    level = DataSufficiencyLevel.MODERATE;
                } else {
                    level = DataSufficiencyLevel.INSUFFICIENT;
                }
            } else if (hours >= 72.0) {
                level = DataSufficiencyLevel.SUFFICIENT;
            } else if (hours >= 24.0) {
                level = DataSufficiencyLevel.MODERATE;
            } else {
                level = DataSufficiencyLevel.INSUFFICIENT;
            }
        }
        return level;
    }

    /**
     * Uses the same thresholds as dataSufficiencyLevel, but null is accepted and, like zero or
     * negative, yields UNAVAILABLE; any positive time gives at least LOW. Example: 180,000,000 ms
     * is 50 h, MEDIUM for kind 2 and for kind 0, while 432,000,000 ms is 120 h and HIGH for every
     * kind.
     */
    public static RuntimeConfidenceLevel runtimeConfidenceLevel(int kind, Long timeAway) {
        RuntimeConfidenceLevel level;
        if (timeAway == null || timeAway <= 0) {
            level = RuntimeConfidenceLevel.UNAVAILABLE;
        } else {
            double hours = (double) timeAway / (60 * 60 * 1000);
            if (kind == 0) {
                if (hours >= 72.0) {
                    level = RuntimeConfidenceLevel.HIGH;
                } else if (hours >= 24.0) {
                    level = RuntimeConfidenceLevel.MEDIUM;
                } else {
                    level = RuntimeConfidenceLevel.LOW;
                }
            } else if (kind == 1) {
                if (hours >= 72.0) {
                    level = RuntimeConfidenceLevel.HIGH;
                } else if (hours >= 24.0) {
                    level = RuntimeConfidenceLevel.MEDIUM;
                } else {
                    level = RuntimeConfidenceLevel.LOW;
                }
            } else if (kind == 2) {
                if (hours >= 120.0) {
                    level = RuntimeConfidenceLevel.HIGH;
                } else if (hours >= 48.0) {
                    level = RuntimeConfidenceLevel.MEDIUM;
                } else {
                    level = RuntimeConfidenceLevel.LOW;
                }
            } else if (hours >= 72.0) {
                level = RuntimeConfidenceLevel.HIGH;
            } else if (hours >= 24.0) {
                level = RuntimeConfidenceLevel.MEDIUM;
            } else {
                level = RuntimeConfidenceLevel.LOW;
            }
        }
        return level;
    }

    public Signature[] getSignatures(String packageName, PackageManager pm) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException from getPackageInfo when the package is unknown; the array
        // is returned straight from the PackageInfo field.
        return pm.getPackageInfo(packageName, 64).signatures;
    }


    public boolean isSupported(CharSequence charSequence) {
        // Reports every text as unsupported, whatever the input.
        return false;
    }

    public int getCompressionVersion(Object info) {
        // info must be a FontInfo or the cast throws; the same holds for isCompressed.
        return ((FontsContractCompat.FontInfo) info).getWeight();
    }

    public boolean isCompressed(Object info) {
        return ((FontsContractCompat.FontInfo) info).isItalic();
    }

    public long getUnsupportedValue(long value) {
        // Ignores its argument and always returns -1.
        return -1;
    }


    private final void notifyDiagnostic() {}

    private final void notifyResult(int result, Serializable arguments) {}


    public void logDiagnosticCompressed() {
        // Kind 13 does not log installer diagnostics.
        if (kind == 13) {
            return;
        }
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public void logResult(int result, Serializable arguments) {
        // Kind 13 does not log installer results.
        if (kind == 13) {
            return;
        }
        String message;

        // Code 9 and any other unlisted code fall to the default and log an empty message.
        switch (result) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }

        // For codes 6, 7 and 8, arguments is cast to Throwable and logged at error level, so it
        // must be a Throwable or null there; other codes log at debug level and ignore arguments.
        if (result == 6 || result == 7 || result == 8) {
            Log.e("ProfileInstaller", message, (Throwable) arguments);
        } else {
            Log.d("ProfileInstaller", message);
        }
    }

    /**
     * Returns false and changes nothing in these cases: null inputs, negative lengths, a missing
     * selection, a non-collapsed selection, a code-point walk that meets an unpaired surrogate, or
     * a range that overlaps no EmojiSpan. Otherwise the range is widened to whole spans and
     * deleted inside one batch edit.
     */
    public static boolean deleteSurroundingText(final InputConnection ic, final Editable content, final int beforeLength,
                                                final int afterLength, final boolean inCodePoints) {
        if (content == null || ic == null) return false;
        if (beforeLength < 0 || afterLength < 0) return false;

        int selectionStart = Selection.getSelectionStart(content);
        int selectionEnd = Selection.getSelectionEnd(content);
        if (selectionStart == -1 || selectionEnd == -1) {
            return false;
        }
        if (selectionStart != selectionEnd) {
            return false;
        }

        // A surrogate pair counts as one code point; an unpaired surrogate cancels the delete.
        if (inCodePoints) {
            int remainingBefore = Math.max(beforeLength, 0);
            boolean startValid = selectionStart >= 0 && content.length() >= selectionStart && remainingBefore >= 0;
            boolean pendingHighSurrogate = false;
            // Walks backward, and a low surrogate waits for its high surrogate before one code
            // point is counted. Example: two letters followed by one surrogate pair, cursor 4,
            // beforeLength 1: index 3 is low and pending, index 2 is high and counts, so the start
            // becomes 2.
            while (startValid && remainingBefore != 0) {
                selectionStart--;
                // Running off the start of the text stops the walk at 0 with fewer code points
                // than asked for, unless half a pair is still pending.
                if (selectionStart < 0) {
                    if (pendingHighSurrogate) {
                        startValid = false;
                    } else {
                        selectionStart = 0;
                    }
                    break;
                }
                char ch = content.charAt(selectionStart);
                if (pendingHighSurrogate) {
                    if (!Character.isHighSurrogate(ch)) {
                        startValid = false;
                        break;
                    }
                    remainingBefore--;
                    pendingHighSurrogate = false;
                } else if (!Character.isSurrogate(ch)) {
                    remainingBefore--;
                } else if (Character.isHighSurrogate(ch)) {
                    startValid = false;
                    break;
                } else {
                    pendingHighSurrogate = true;
                }
            }
            // -1 marks an invalid bound, so the check after the forward walk rejects the whole
            // delete.
            if (!startValid) {
                selectionStart = -1;
            }

            int remainingAfter = Math.max(afterLength, 0);
            int textLength = content.length();
            boolean endValid = selectionEnd >= 0 && textLength >= selectionEnd && remainingAfter >= 0;
            boolean pendingLowSurrogate = false;
            // Mirrors the backward walk: a high surrogate advances and waits for the following low
            // surrogate, and reaching the end mid-pair invalidates the range.
            while (endValid && remainingAfter != 0) {
                if (selectionEnd >= textLength) {
                    if (pendingLowSurrogate) {
                        endValid = false;
                    }
                    break;
                }
                char ch = content.charAt(selectionEnd);
                if (pendingLowSurrogate) {
                    if (!Character.isLowSurrogate(ch)) {
                        endValid = false;
                        break;
                    }
                    remainingAfter--;
                    selectionEnd++;
                    pendingLowSurrogate = false;
                } else if (!Character.isSurrogate(ch)) {
                    remainingAfter--;
                    selectionEnd++;
                } else if (Character.isLowSurrogate(ch)) {
                    endValid = false;
                    break;
                } else {
                    selectionEnd++;
                    pendingLowSurrogate = true;
                }
            }
            if (!endValid) {
                selectionEnd = -1;
            }

            if (selectionStart == -1 || selectionEnd == -1) {
                return false;
            }
        } else {
            // Char mode clamps to the text bounds; for example, cursor 2 with beforeLength 5
            // starts at 0.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            selectionEnd = Math.min(selectionEnd + afterLength, content.length());
        }
        EmojiSpan[] emojiSpans = content.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
        if (emojiSpans != null && emojiSpans.length > 0) {
            // Every overlapping span pulls the bounds out to its full extent; for example, range
            // 4..5 touching a span over 3..6 becomes 3..6.
            for (EmojiSpan span : emojiSpans) {
                final int spanStart = content.getSpanStart(span);
                final int spanEnd = content.getSpanEnd(span);
                selectionStart = Math.min(spanStart, selectionStart);
                selectionEnd = Math.max(spanEnd, selectionEnd);
            }
            // Clamping again keeps the widened range inside the text before deleting.
            selectionStart = Math.max(selectionStart, 0);
            selectionEnd = Math.min(selectionEnd, content.length());

            // Bracketing the delete in a batch edit on ic reports it as a single edit.
            ic.beginBatchEdit();
            content.delete(selectionStart, selectionEnd);
            ic.endBatchEdit();
            return true;
        }
        return false;
    }
}
