/*
 * Turns a JSON number array into a GradientColor of stop positions and ARGB colors, merging any
 * trailing opacity stops into the color stops. The single stopCount field drives the parsing: it
 * fixes how many color stops parseGradient reads, with -1 meaning derive it from the array length,
 * and parseGradient writes it back. The other interface methods reuse the same field as a
 * stack-trace trim size, a time threshold, a returned count and a value to match. The remaining
 * methods return a constant or pick one of their arguments.
 */
package app.common2;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;

import animation.AnimationVector;
import animation.DurationAnimationSpec;
import functions.BiFunctionStep;
import gradient.GradientColor;
import helpers.CountResolver;
import helpers.MathHelpers;
import json.JsonReader;
import parser.ValueParser;
import stacktrace.StackTraceTrimmer;
import utils.MathUtils;

public final class GradientStops implements BiFunctionStep, CountResolver, StackTraceTrimmer, DurationAnimationSpec, ValueParser {
    public int stopCount;

    public GradientStops(int stopCount) {
        this.stopCount = stopCount;
    }

    public GradientStops() {
        this.stopCount = 0;
    }

    @Override
    public Object parseGradient(JsonReader reader, float scale) {
        // Holds every number of the array in order: stopCount groups of position, red, green,
        // blue, then optional pairs of opacity position and opacity.
        ArrayList components = new ArrayList<>();
        // token 1 marks the start of an array
        boolean isArray = reader.peek() == 1;
        if (isArray) {
            reader.beginArray();
        }
        while (reader.hasNext()) {
            components.add(Float.valueOf((float) reader.nextDouble()));
        }
        // A lone stop at position 1 becomes two identical stops at 0 and 1; e.g. [1, 0.2, 0.4,
        // 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6] with stopCount 2.
        if (components.size() == 4 && ((Float) components.get(0)).floatValue() == 1.0F) {
            components.set(0, 0.0F);
            components.add(Float.valueOf(1.0F));
            components.add((Float) components.get(1));
            components.add((Float) components.get(2));
            components.add((Float) components.get(3));
            stopCount = 2;
        }
        if (isArray) {
            reader.endArray();
        }
        // -1 asks for the count to be derived; e.g. 10 values give 10 / 4 = 2 color stops, leaving
        // 2 values for one opacity pair.
        if (stopCount == -1) {
            stopCount = components.size() / 4;
        }
        int colorStopCount = stopCount;
        float[] colorPositions = new float[colorStopCount];
        int[] colors = new int[colorStopCount];
        int index = 0;
        int colorValueCount = stopCount * 4;
        int red = 0;
        int green = 0;
        // Each color stop is four values: position, red, green, blue
        while (true) {
            if (index >= colorValueCount) {
                break;
            }
            int stop = index / 4;
            double value = ((Float) components.get(index)).floatValue();
            int channel = index % 4;
            if (channel != 0) {
                if (channel != 1) {
                    if (channel != 2) {
                        if (channel == 3) {
                            // Blue completes the stop; alpha is fixed at 255 and each channel is
                            // truncated, so 0.5 gives (int) 127.5 = 127.
                            colors[stop] = Color.argb(255, red, green, (int) (value * 255.0));
                        }
                    } else {
                        green = (int) (value * 255.0);
                    }
                } else {
                    red = (int) (value * 255.0);
                }
            } else if (stop > 0) {
                // A position not above the previous one is raised by 0.01 over its own value; e.g.
                // 0.5 after 0.5 becomes 0.51.
                if (colorPositions[stop - 1] >= (float) value) {
                    colorPositions[stop] = ((float) value) + 0.01F;
                } else {
                    colorPositions[stop] = (float) value;
                }
            } else {
                colorPositions[stop] = (float) value;
            }
            index++;
        }
        GradientColor gradientColor = new GradientColor(colorPositions, colors);
        if (components.size() > colorValueCount) {
            // The remaining values are pairs of opacity position and opacity
            int opacityStopCount = (components.size() - colorValueCount) / 2;
            float[] opacityPositions = new float[opacityStopCount];
            float[] opacities = new float[opacityStopCount];
            int opacityIndex = 0;
            for (int i = colorValueCount; i < components.size(); i++) {
                // colorValueCount is a multiple of 4, so even indexes here are positions and odd
                // ones the opacity that follows.
                if (i % 2 == 0) {
                    opacityPositions[opacityIndex] = (Float) components.get(i);
                } else {
                    opacities[opacityIndex] = (Float) components.get(i);
                    opacityIndex++;
                }
            }
            float[] positions = gradientColor.positions;
            // With no color stops the opacity positions are used alone; with no opacity stops the
            // color positions stay as they are.
            if (positions.length == 0) {
                positions = opacityPositions;
            } else if (opacityStopCount != 0) {
                // Merge both sorted position lists, keeping shared positions once
                int mergedLength = positions.length + opacityStopCount;
                float[] merged = new float[mergedLength];
                int duplicates = 0;
                int colorIndex = 0;
                int mergeOpacityIndex = 0;
                for (int i = 0; i < mergedLength; i++) {
                    int length = positions.length;
                    // NaN marks a list that is used up, and every comparison with NaN is false, so
                    // the other list's value is taken.
                    float opacityPosition = Float.NaN;
                    float colorPosition;
                    if (colorIndex < length) {
                        colorPosition = positions[colorIndex];
                    } else {
                        colorPosition = Float.NaN;
                    }
                    if (mergeOpacityIndex < opacityStopCount) {
                        opacityPosition = opacityPositions[mergeOpacityIndex];
                    }
                    if (!Float.isNaN(opacityPosition) && !(colorPosition < opacityPosition)) {
                        if (!Float.isNaN(colorPosition) && !(opacityPosition < colorPosition)) {
                            // Equal positions are written once and counted; e.g. colors [0, 0.5,
                            // 1] with opacities at [0, 1] fill [0, 0.5, 1, NaN, NaN] with 2
                            // duplicates.
                            merged[i] = colorPosition;
                            colorIndex++;
                            mergeOpacityIndex++;
                            duplicates++;
                        } else {
                            merged[i] = opacityPosition;
                            mergeOpacityIndex++;
                        }
                    } else {
                        merged[i] = colorPosition;
                        colorIndex++;
                    }
                }
                if (duplicates == 0) {
                    positions = merged;
                } else {
                    // The duplicates leave that many NaN slots at the end, which the copy drops:
                    // the example trims to [0, 0.5, 1].
                    positions = Arrays.copyOf(merged, mergedLength - duplicates);
                }
            }
            int length = positions.length;
            int[] stopColors = new int[length];
            for (int i = 0; i < length; i++) {
                float position = positions[i];
                int colorSearch = Arrays.binarySearch(colorPositions, position);
                int opacitySearch = Arrays.binarySearch(opacityPositions, position);
                int[] gradientColors = gradientColor.colors;
                // Exact color matches go here unless the position also matches an opacity stop
                // past index 0; those take the other branch, which keeps the opacity exact and
                // blends the color.
                if (colorSearch >= 0 && opacitySearch <= 0) {
                    // A color stop: interpolate its opacity between opacity stops
                    int color = gradientColors[colorSearch];
                    int argb;
                    opacityFound: {
                        // Fewer than two opacity stops, or a position at or before the first one,
                        // uses opacities[0] directly.
                        if (opacityStopCount >= 2 && !(position <= opacityPositions[0])) {
                            int stop = 1;
                            while (stop < opacityStopCount) {
                                float stopPosition = opacityPositions[stop];
                                // The walk ends at the first opacity stop not before the position,
                                // or at the last one; the continue condition excludes the last
                                // stop, so the loop always breaks and the throw below is not
                                // reached.
                                if (stopPosition < position && stop != opacityStopCount - 1) {
                                    stop++;
                                    continue;
                                }
                                float opacity;
                                // At or past that stop its opacity is exact; otherwise it is
                                // interpolated from the previous stop, e.g. position 0.5 between
                                // stops at 0 and 1 gives fraction 0.5.
                                if (stopPosition <= position) {
                                    opacity = opacities[stop];
                                } else {
                                    int previous = stop - 1;
                                    float previousPosition = opacityPositions[previous];
                                    opacity = MathUtils.lerp(opacities[previous], opacities[stop],
                                            (position - previousPosition) / (stopPosition - previousPosition));
                                }
                                // Alpha becomes opacity times 255, truncated, while the color
                                // stop's red, green and blue are kept.
                                argb = Color.argb((int) (opacity * 255.0F), Color.red(color), Color.green(color),
                                        Color.blue(color));
                                break opacityFound;
                            }
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        argb = Color.argb((int) (opacities[0] * 255.0F), Color.red(color), Color.green(color),
                                Color.blue(color));
                    }
                    stopColors[i] = argb;
                } else {
                    // An opacity stop: interpolate its color between color stops
                    if (opacitySearch < 0) {
                        opacitySearch++;
                        opacitySearch = -opacitySearch;
                    }
                    float opacity = opacities[opacitySearch];
                    int argb;
                    colorFound: {
                        // With one color stop, or at the first color position, the first color is
                        // used as is, its alpha included, and the opacity is not applied.
                        if (gradientColors.length >= 2 && position != colorPositions[0]) {
                            int stop = 1;
                            while (stop < colorStopCount) {
                                float stopPosition = colorPositions[stop];
                                if (stopPosition < position && stop != colorStopCount - 1) {
                                    stop++;
                                    continue;
                                }
                                // At or past the last color stop that color gets the found
                                // opacity; otherwise the color is blended from the previous stop
                                // by the position's fraction of the gap.
                                if (stop == colorStopCount - 1 && position >= stopPosition) {
                                    argb = Color.argb((int) (opacity * 255.0F), Color.red(gradientColors[stop]),
                                            Color.green(gradientColors[stop]), Color.blue(gradientColors[stop]));
                                    break colorFound;
                                }
                                int previous = stop - 1;
                                float previousPosition = colorPositions[previous];
                                int stopColor = gradientColors[stop];
                                int blended = MathHelpers.evaluateArgb(gradientColors[previous],
                                        (position - previousPosition) / (stopPosition - previousPosition), stopColor);
                                argb = Color.argb((int) (opacity * 255.0F), Color.red(blended), Color.green(blended),
                                        Color.blue(blended));
                                break colorFound;
                            }
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        argb = gradientColors[0];
                    }
                    stopColors[i] = argb;
                }
            }
            gradientColor = new GradientColor(positions, stopColors);
        }
        return gradientColor;
    }

    @Override
    public StackTraceElement[] trimToCount(StackTraceElement[] array) {
        int length = array.length;
        int maxCount = stopCount;
        if (length <= maxCount) {
            return array;
        }
        // Keep the first and last frames
        int tailCount = maxCount / 2;
        int headCount = maxCount - tailCount;
        StackTraceElement[] trimmed = new StackTraceElement[maxCount];
        System.arraycopy(array, 0, trimmed, 0, headCount);
        System.arraycopy(array, array.length - tailCount, trimmed, headCount, tailCount);
        return trimmed;
    }

    @Override
    public AnimationVector selectEnd(long now, AnimationVector live, AnimationVector remote, AnimationVector local) {
        return local;
    }

    @Override
    public int getCount() {
        return this.stopCount;
    }

    @Override
    public AnimationVector selectByTime(long now, AnimationVector live, AnimationVector remote, AnimationVector local) {
        // stopCount is widened to long by the 1000000L factor, so the threshold does not overflow;
        // e.g. 3 gives 3,000,000.
        return now < this.stopCount * 1000000L ? live : remote;
    }

    @Override
    public int getCountForContext(Context context, String version) {
        return this.stopCount;
    }

    @Override
    public int getMinCount() {
        return 0;
    }

    @Override
    public int resolveCount(Context context, String version, boolean isNegative) {
        return 0;
    }

    @Override
    public boolean test(Object versions) {
        // Matches when the number's int value equals stopCount; any fraction is cut off first, so
        // 2.7 matches 2.
        return ((Number) versions).intValue() == this.stopCount;
    }
}
