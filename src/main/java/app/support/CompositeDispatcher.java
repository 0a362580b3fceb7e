/*
 * Groups many unrelated callbacks in one class, and the int kind given at construction picks its
 * behaviour: each interface method either switches on kind or ignores it. Depending on kind, an
 * instance reports an app or device fact as a string, returns an executor, builds a one-element
 * extractor array, resets or rebinds fields of a scope, or converts a value in apply. The
 * conversions are a Bundle to a TextCue, a TextCue back to a Bundle, a cue list to its duration,
 * and a ClientEvent to encoded bytes. The only field is the final kind, and no method writes to
 * the instance.
 */
package app.support;

import app.coroutine.sync.StreamReaderFactory;
import app.events2.FileDirectories;

import plans.PlanHeader;
import plans.PlanOption;
import plans.ReferralType;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import captions.CustomSpanBundler;
import captions.HorizontalTextSpan;
import captions.RubySpan;
import captions.TextCue;
import captions.TextEmphasisSpan;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentFactory;
import components.LazyValue;

import concurrent.UiExecutor;

import container.Ac3Extractor;
import container.Ac4Extractor;
import container.AdtsExtractor;
import container.PsExtractor;
import container.TsExtractor;

import delivery.PayloadTransformer;

import events.EventHandler;
import events.EventSource;

import extractor.ExtractorFactory;
import extractor.MediaExtractor;

import io.intercom.android.sdk.state.State;
import io.intercom.android.sdk.store.Store;
import io.sentry.C0_2;
import io.sentry.I_2;
import io.sentry.W_2;
import io.sentry.android.core.S_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.U_2;
import io.sentry.h1_2;
import io.sentry.w1_2;
import io.sentry.x0_2;
import io.sentry.y0_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import media.Assertions;
import media.TimestampAdjuster;

import platform.ContextValueExtractor;

import providers.ValueProvider;

import quiz.state.CheckmarkBinding;
import quiz.state.CollapsibleCardBinding;

import reporting.ClientEvent;

import subtitle.SubtitleParsers;
import subtitle.TimedCues;

import tasks.Continuation;
import tasks.Task;

import wav.WavExtractor;

public final class CompositeDispatcher implements ValueFunction, ContextValueExtractor, ExtractorFactory, Continuation,
		ValueProvider, PayloadTransformer, EventHandler, ComponentFactory, Store.Selector, y0_2, W_2,
		io.sentry.util.b_2, io.sentry.transport.f_2, C0_2 {

	/**
	 * Chooses the branch in every switch below, so one kind value can mean different things to
	 * different methods.
	 */
	public final int kind;

	public CompositeDispatcher(final int kind) {
		this.kind = kind;
	}

	/**
	 * Returns an empty string whenever the fact is unavailable; kinds 9 and 10 give the SDK level
	 * in decimal (a targetSdkVersion of 33 becomes "33"), and any kind other than 9, 10 or 11
	 * reports the installer package.
	 */
	public String getDeviceTag(final Context ctx) {
		switch (this.kind) {
			default: {
				final String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
				return installer != null ? FirebaseCommonRegistrar.a(installer) : "";
			}
			case 9: {
				final ApplicationInfo appInfo = ctx.getApplicationInfo();
				return appInfo != null ? String.valueOf(appInfo.targetSdkVersion) : "";
			}
			case 10: {
				final ApplicationInfo appInfo = ctx.getApplicationInfo();
				return appInfo != null ? String.valueOf(appInfo.minSdkVersion) : "";
			}
			case 11: {
				// Features are checked in a fixed order and the first match wins, so a device
				// declaring both television and automotive reports "tv"; a device with none of the
				// four gets "".
				if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.television")) return "tv";
				if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.watch")) return "watch";
				if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) return "auto";
				if (ctx.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) return "embedded";
				return "";
			}
		}
	}

	@Override
	public Object i() {
		return null;
	}

	@Override
	public Object getScheduledExecutor(final FileDirectories contextProvider) {
		// Kinds 19, 20 and 21 call get on ExecutorsRegistrar's holders a, c and b respectively;
		// every other kind returns the shared UiExecutor instance without calling get on any
		// holder.
		switch (kind) {
			case 19:
				return ExecutorsRegistrar.a.get();
			case 20:
				return ExecutorsRegistrar.c.get();
			case 21:
				return ExecutorsRegistrar.b.get();
			default: {
				final LazyValue scheduledLazy = ExecutorsRegistrar.a;
				return UiExecutor.INSTANCE;
			}
		}
	}

	@Override
	public void c(final h1_2 optionsBase) {
		final SentryAndroidOptions options = (SentryAndroidOptions) optionsBase;
		final int value = S_2.b;
	}

	@Override
	public void onEventReceived(final EventSource eventsCallback) {}

	@Override
	public MediaExtractor[] createInitializers() {
		// Each call constructs new extractor objects and returns exactly one, picked by kind: 4
		// AC-3, 5 AC-4, 6 ADTS, 7 PS, 8 TS, and any other kind WAV.
		switch (this.kind) {
			default:
				return (MediaExtractor[]) new MediaExtractor[] { new WavExtractor() };
			case 4: {
				final MediaExtractor[] nativeArray = new MediaExtractor[1];
				nativeArray[0] = new Ac3Extractor();
				return nativeArray;
			}
			case 5: {
				final MediaExtractor[] nativeArray = new MediaExtractor[1];
				nativeArray[0] = new Ac4Extractor();
				return nativeArray;
			}
			case 6: {
				final MediaExtractor[] nativeArray = new MediaExtractor[1];
				nativeArray[0] = new AdtsExtractor();
				return nativeArray;
			}
			case 7: {
				final MediaExtractor[] nativeArray = new MediaExtractor[1];
				nativeArray[0] = new PsExtractor();
				return nativeArray;
			}
			case 8: {
				final PlanHeader header = PlanOption.DEFAULT_HEADER;
				return new MediaExtractor[] {
						(MediaExtractor) new TsExtractor(1, SubtitleParsers.DEFAULT_FACTORY, new TimestampAdjuster(0L),
								new StreamReaderFactory(ReferralType.DEFAULT)),
				};
			}
		}
	}

	/**
	 * Milliseconds since boot, not counting deep sleep and unaffected by wall-clock changes, so
	 * the difference between two readings measures awake time.
	 */
	@Override public long f() {
		return SystemClock.uptimeMillis();
	}

	@Override
	public Object g() {
		return new io.sentry.metrics.b_2();
	}

	@Override
	public void h(final x0_2 scope) {
		// Kind 24 empties the scope in place; every other kind only replaces field r with a new
		// CollapsibleCardBinding.
		switch (kind) {
			case 24: {
				scope.a = null;
				scope.d = null;
				scope.e = null;
				scope.f.clear();
				// breadcrumbs refers to the same collection as scope.g, so each observer is handed
				// that collection after it has been cleared, not a copy of the old entries.
				final w1_2 breadcrumbs = scope.g;
				breadcrumbs.clear();
				for (final I_2 observer : scope.k.getScopeObservers()) {
					// Each observer is cast to io.sentry.cache.f_2, so an observer of any other
					// type throws ClassCastException before the collections below are cleared.
					final io.sentry.cache.f_2 realObserver = (io.sentry.cache.f_2) observer;
					realObserver.getClass();
					realObserver.b(new U_2(realObserver, 6, breadcrumbs));
				}
				scope.h.clear();
				scope.i.clear();
				scope.j.clear();
				scope.a();
				scope.q.clear();
				break;
			}
			default:
				// Writing r while holding the monitor of scope.o orders this write with any other
				// code that synchronizes on that same object.
				synchronized (scope.o) {
					scope.r = new CollapsibleCardBinding(22);
				}
				break;
		}
	}

	@Override
	public Object transform(final Object input) {
		return ((State) input).programmaticCarouselState();
	}

	@Override
	public Object then(final Task task) {
		// The task is never consulted: kind 13 yields the boxed Integer 403, and every other kind
		// yields -1.
		switch (this.kind) {
			case 13:
				return 403;
			default:
				return -1;
		}
	}

	@Override
	public Object apply(final Object value) {
		switch (this.kind) {
			// Rebuilds a cue from a Bundle laid out as case 2 writes it. An absent key falls back
			// to a fixed value: -3.4028235E38F (minus Float.MAX_VALUE) for floats,
			// Integer.MIN_VALUE for ints, -16777216 for the window colour and 0 for shear.
			case 1: {
				final Bundle bundle = (Bundle) value;
				final CharSequence text = bundle.getCharSequence(TextCue.KEY_TEXT);
				CharSequence text2;
				if (text != null) {
					final ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(TextCue.KEY_CUSTOM_SPANS);
					// Without a span list the stored CharSequence is used as is; with one, the
					// text is copied into a SpannableString so spans can be attached.
					if (spanBundles != null) {
						text2 = (CharSequence) SpannableString.valueOf(text);
						for (final Bundle spanBundle : spanBundles) {
							final Bundle spanData = spanBundle.getBundle(CustomSpanBundler.KEY_PARAMS);
							final int start = spanBundle.getInt(CustomSpanBundler.KEY_START);
							final int end = spanBundle.getInt(CustomSpanBundler.KEY_END);
							final int flags = spanBundle.getInt(CustomSpanBundler.KEY_FLAGS);
							// Type 1 gives a RubySpan, 2 a TextEmphasisSpan and 3 a
							// HorizontalTextSpan; a missing type reads as -1 and, like any unknown
							// type, is skipped. For types 1 and 2 a missing params bundle throws
							// NullPointerException at getClass().
							final int attrType = spanBundle.getInt(CustomSpanBundler.KEY_TYPE, -1);
							if (attrType == 1) {
								spanData.getClass();
								((SpannableString) text2).setSpan((Object) new RubySpan((String) Objects.requireNonNull(spanData.getString(RubySpan.KEY_TEXT)), spanData.getInt(RubySpan.KEY_POSITION)),
										start, end, flags);
							} else if (attrType == 2) {
								spanData.getClass();
								((SpannableString) text2).setSpan(
										(Object) new TextEmphasisSpan(spanData.getInt(TextEmphasisSpan.KEY_MARK_SHAPE), spanData.getInt(TextEmphasisSpan.KEY_MARK_FILL), spanData.getInt(TextEmphasisSpan.KEY_POSITION)), start, end, flags);
							} else {
								if (attrType != 3) continue;
								((SpannableString) text2).setSpan((Object) new HorizontalTextSpan(), start, end, flags);
							}
						}
					} else {
						text2 = text;
					}
				} else {
					text2 = null;
				}
				final Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(TextCue.KEY_TEXT_ALIGNMENT);
				final Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(TextCue.KEY_MULTI_ROW_ALIGNMENT);
				Bitmap bitmap = (Bitmap) bundle.getParcelable(TextCue.KEY_BITMAP_PARCELABLE);
				// A Parcelable bitmap takes precedence; otherwise the encoded bytes (case 2 writes
				// PNG) are decoded, and with neither key the cue has no bitmap.
				if (bitmap == null) {
					final byte[] byteArray = bundle.getByteArray(TextCue.KEY_BITMAP_BYTES);
					if (byteArray != null) bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
					else bitmap = null;
				}
				final String lineKey = TextCue.KEY_LINE;
				float lineAnchor;
				int lineSpacing;
				// Line and line type are read only as a pair: a bundle with KEY_LINE but no
				// KEY_LINE_TYPE yields -3.4028235E38F and Integer.MIN_VALUE for both. Text size
				// and its type follow the same rule.
				if (bundle.containsKey(lineKey) && bundle.containsKey(TextCue.KEY_LINE_TYPE)) {
					lineAnchor = bundle.getFloat(lineKey);
					lineSpacing = bundle.getInt(TextCue.KEY_LINE_TYPE);
				} else {
					lineAnchor = -3.4028235E38F;
					lineSpacing = Integer.MIN_VALUE;
				}
				final String lineAnchorKey = TextCue.KEY_LINE_ANCHOR;
				int lineType;
				if (bundle.containsKey(lineAnchorKey)) lineType = bundle.getInt(lineAnchorKey);
				else lineType = Integer.MIN_VALUE;
				final String positionKey = TextCue.KEY_POSITION;
				float line;
				if (bundle.containsKey(positionKey)) line = bundle.getFloat(positionKey);
				else line = -3.4028235E38F;
				final String positionAnchorKey = TextCue.KEY_POSITION_ANCHOR;
				int position;
				if (bundle.containsKey(positionAnchorKey)) position = bundle.getInt(positionAnchorKey);
				else position = Integer.MIN_VALUE;
				final String textSizeKey = TextCue.KEY_TEXT_SIZE;
				float positionAnchor;
				int size;
				if (bundle.containsKey(textSizeKey) && bundle.containsKey(TextCue.KEY_TEXT_SIZE_TYPE)) {
					positionAnchor = bundle.getFloat(textSizeKey);
					size = bundle.getInt(TextCue.KEY_TEXT_SIZE_TYPE);
				} else {
					positionAnchor = -3.4028235E38F;
					size = Integer.MIN_VALUE;
				}
				final String sizeKey = TextCue.KEY_SIZE;
				float textSize;
				if (bundle.containsKey(sizeKey)) textSize = bundle.getFloat(sizeKey);
				else textSize = -3.4028235E38F;
				final String bitmapHeightKey = TextCue.KEY_BITMAP_HEIGHT;
				float textSizeType;
				if (bundle.containsKey(bitmapHeightKey)) textSizeType = bundle.getFloat(bitmapHeightKey);
				else textSizeType = -3.4028235E38F;
				final String windowColorKey = TextCue.KEY_WINDOW_COLOR;
				int ellipsisStart;
				if (bundle.containsKey(windowColorKey)) ellipsisStart = bundle.getInt(windowColorKey);
				else ellipsisStart = -16777216;
				// The colour flag counts only when a colour is also stored, so the flag set to
				// true with no KEY_WINDOW_COLOR gives false plus the default colour.
				final boolean isTruncatedWithoutEllipsis = bundle.getBoolean(TextCue.KEY_WINDOW_COLOR_SET, false) && bundle.containsKey(windowColorKey);
				final String verticalTypeKey = TextCue.KEY_VERTICAL_TYPE;
				int textLines;
				if (bundle.containsKey(verticalTypeKey)) textLines = bundle.getInt(verticalTypeKey);
				else textLines = Integer.MIN_VALUE;
				final String shearDegreesKey = TextCue.KEY_SHEAR_DEGREES;
				float fraction;
				if (bundle.containsKey(shearDegreesKey)) fraction = bundle.getFloat(shearDegreesKey);
				else fraction = 0.0f;
				// TextCue receives these locals by position, so the argument order, not the local
				// names, decides which field gets each value.
				return new TextCue(text2, textAlignment, multiRowAlignment, bitmap, lineAnchor, lineSpacing,
						lineType, line, position, size, positionAnchor, textSize, textSizeType,
						isTruncatedWithoutEllipsis, ellipsisStart, textLines, fraction);
			}
			case 2: {
				// The inverse of case 1: a null cue throws at getClass(). Every scalar field is
				// written unconditionally, so case 1 later finds all those keys present and reads
				// back even fallback values.
				final TextCue cue = (TextCue) value;
				cue.getClass();
				final Bundle bundle = new Bundle();
				final CharSequence text = cue.text;
				if (text != null) {
					bundle.putCharSequence(TextCue.KEY_TEXT, text);
					// Only Spanned text carries custom spans; each span class is gathered in its
					// own getSpans pass and tagged 1, 2 or 3 to match the types case 1 reads.
					if (text instanceof Spanned) {
						final Spanned spanned = (Spanned) text;
						final String convertFrom = CustomSpanBundler.KEY_START;
						final ArrayList<Bundle> array = new ArrayList<Bundle>();
						for (final RubySpan span : spanned.getSpans(
								0, spanned.length(), RubySpan.class)) {
							span.getClass();
							final Bundle spanBundle = new Bundle();
							spanBundle.putString(RubySpan.KEY_TEXT, span.text);
							spanBundle.putInt(RubySpan.KEY_POSITION, span.position);
							array.add(CustomSpanBundler.bundleSpan(spanned, span, 1, spanBundle));
						}
						for (final TextEmphasisSpan span2 : spanned.getSpans(
								0, spanned.length(), TextEmphasisSpan.class)) {
							span2.getClass();
							final Bundle spanBundle = new Bundle();
							spanBundle.putInt(TextEmphasisSpan.KEY_MARK_SHAPE, span2.markShape);
							spanBundle.putInt(TextEmphasisSpan.KEY_MARK_FILL, span2.markFill);
							spanBundle.putInt(TextEmphasisSpan.KEY_POSITION, span2.position);
							array.add(CustomSpanBundler.bundleSpan(spanned, span2, 2, spanBundle));
						}
						for (final HorizontalTextSpan span3 : spanned.getSpans(
								0, spanned.length(), HorizontalTextSpan.class)) {
							array.add(CustomSpanBundler.bundleSpan(spanned, span3, 3, (Bundle) null));
						}
						// An empty list is not stored, so case 1 keeps the text as the stored
						// CharSequence.
						if (!array.isEmpty()) {
							bundle.putParcelableArrayList(TextCue.KEY_CUSTOM_SPANS, array);
						}
					}
				}
				bundle.putSerializable(TextCue.KEY_TEXT_ALIGNMENT, cue.textAlignment);
				bundle.putSerializable(TextCue.KEY_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
				bundle.putFloat(TextCue.KEY_LINE, cue.line);
				bundle.putInt(TextCue.KEY_LINE_TYPE, cue.lineType);
				bundle.putInt(TextCue.KEY_LINE_ANCHOR, cue.lineAnchor);
				bundle.putFloat(TextCue.KEY_POSITION, cue.position);
				bundle.putInt(TextCue.KEY_POSITION_ANCHOR, cue.positionAnchor);
				bundle.putInt(TextCue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
				bundle.putFloat(TextCue.KEY_TEXT_SIZE, cue.textSize);
				bundle.putFloat(TextCue.KEY_SIZE, cue.size);
				bundle.putFloat(TextCue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);
				bundle.putBoolean(TextCue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
				bundle.putInt(TextCue.KEY_WINDOW_COLOR, cue.windowColor);
				bundle.putInt(TextCue.KEY_VERTICAL_TYPE, cue.verticalType);
				bundle.putFloat(TextCue.KEY_SHEAR_DEGREES, cue.shearDegrees);
				final Bitmap bitmap2 = cue.bitmap;
				if (bitmap2 != null) {
					final ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
					// PNG ignores the quality value 0; checkState fails if compress returns false,
					// and case 1 decodes the bytes through BitmapFactory.
					Assertions.checkState(bitmap2.compress(Bitmap.CompressFormat.PNG, 0, bitmapStream));
					bundle.putByteArray(TextCue.KEY_BITMAP_BYTES, bitmapStream.toByteArray());
				}
				return bundle;
			}
			case 3: {
				final long n;
				// Returns the duration as a boxed long, mapping -9223372036854775807
				// (Long.MIN_VALUE + 1) to 0; for example, 2500000 comes back unchanged.
				return (n = ((TimedCues) value).durationUs) != -9223372036854775807L ? n : 0L;
			}
		}
		// Kinds other than 1, 2 and 3 reach here; the value must be a ClientEvent, and the
		// CheckmarkBinding encoder writes it into an in-memory stream.
		final ClientEvent activity = (ClientEvent) value;
		final CheckmarkBinding encoder = com.google.firebase.messaging.q.a;
		encoder.getClass();
		final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// An IOException is swallowed, so the caller gets whatever bytes were written before the
		// failure, possibly none, and cannot tell them from a complete encoding.
		try {
			encoder.encode(activity, byteArrayOutputStream);
		}
		catch (final IOException ignore) {}
		return byteArrayOutputStream.toByteArray();
	}
}
