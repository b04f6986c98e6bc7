/*
 * Holds the properties of a text layer in final fields set once by the constructor and returned by
 * the Layer getters. equalsWith decides structural equality against another layer by evaluating
 * this layer's expressions with the first resolver and the other layer's with the second, then
 * comparing values, nested components and lists in a fixed order, stopping at the first
 * difference. copyWith builds a new layer that shares every field with a source except id and
 * tracks, for which a bit mask chooses between the source's values and the new ones. Nothing is
 * copied deeply, so instances share nested objects and lists.
 */
package yads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class TextLayer implements Layer {
    public final Filter filter;
    public final Expression posX;
    public final Expression posY;
    /**
     * Must be non-null and evaluate to a Number, because equalsWith evaluates it on both layers
     * with no null check.
     */
    public final Expression scale;
    public final List extensionsSet;
    public final List effects;
    public final Rotation rotation;
    public final Expression startTime;
    /**
     * Compared through JSONObject.equals via Intrinsics.areEqual, not key by key.
     */
    public final JSONObject metadata;
    public final String sourceName;
    public final List options;
    public final List extensions;
    public final Crop crop;
    public final List keyframes;
    /**
     * Required: equalsWith calls height.equalsWith with no null check, so a null height on this
     * layer throws there.
     */
    public final Size height;
    /**
     * Compared with String equality; copyWith may substitute a new value.
     */
    public final String id;
    public final List tracks;
    public final Border border;
    public final FontStyle fontStyle;
    public final FontStyle fontStyleAlt;
    public final Expression text;
    public final Expression duration;
    public final List shadows;
    public final Background background;
    public final Outline outline;
    public final Shadow shadow;
    public final Shadow shadowAlt;
    /**
     * Its elements are compared by reference in equalsWith, not through an equalsWith of their
     * own.
     */
    public final List transitionsIn;
    public final List transitionsOut;
    public final List transitionsGroup;
    /**
     * Required like scale; equalsWith evaluates it on both sides and compares the results by
     * reference.
     */
    public final Expression visibility;
    public final Layout layout;
    public final List masks;
    /**
     * Required like height; compared last, and only when every other property has matched.
     */
    public final Size width;
    /**
     * Returns true only when every property matches. This layer's expressions are evaluated with
     * first and the other layer's with second, so one layer can be compared across two evaluation
     * contexts. The checks run in field order and stop at the first mismatch, so later expressions
     * are not evaluated once a difference is found.
     */
    public final boolean equalsWith(TextLayer other, ExpressionResolver first, ExpressionResolver second) {
        // A null other is unequal rather than an error.
        if (other == null) {
            return false;
        }
        Filter filter = this.filter;
        Filter otherFilter = other.filter;
        // Nullable component rule used throughout: both null counts as equal, exactly one null as
        // unequal, and otherwise the component's own equalsWith decides, using the same two
        // resolvers.
        if (!(filter != null ? filter.equalsWith(otherFilter, first, second) : otherFilter == null)) {
            return false;
        }
        // The evaluated positions are cast and compared by reference, so they match only when both
        // evaluate to the same instance. A missing expression gives null, which also matches an
        // expression that evaluates to null.
        HorizontalPosition posXValue = this.posX != null ? (HorizontalPosition) this.posX.evaluate(first) : null;
        HorizontalPosition otherPosXValue = other.posX != null ? (HorizontalPosition) other.posX.evaluate(second) : null;
        if (posXValue != otherPosXValue) {
            return false;
        }
        VerticalPosition posYValue = this.posY != null ? (VerticalPosition) this.posY.evaluate(first) : null;
        VerticalPosition otherPosYValue = other.posY != null ? (VerticalPosition) other.posY.evaluate(second) : null;
        if (posYValue != otherPosYValue) {
            return false;
        }
        // No null check, so scale must be present on both layers. Double != treats 0.0 and -0.0 as
        // equal and NaN as unequal to itself, so two layers whose scale is NaN never match.
        if (((Number) this.scale.evaluate(first)).doubleValue() != ((Number) other.scale.evaluate(second)).doubleValue()) {
            return false;
        }

        // List rule used for every list below: both null are equal, one null is unequal, different
        // sizes are unequal, and otherwise elements are compared pairwise in order, so [a, b] and
        // [b, a] differ.
        List extensionsSet = this.extensionsSet;
        List otherExtensionsSet = other.extensionsSet;
        if (extensionsSet != null) {
            if (otherExtensionsSet == null) {
                return false;
            }
            if (extensionsSet.size() != otherExtensionsSet.size()) {
                return false;
            }
            Iterator iterator = extensionsSet.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                // Reached only if the counter wraps past Integer.MAX_VALUE; throwIndexOverflow
                // throws, and throw null ends the branch should that call ever return.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // The other list is read with get(index), so each step costs whatever random
                // access costs for that list's type.
                ExtensionSetEntry otherItem = (ExtensionSetEntry) otherExtensionsSet.get(index);
                if (!((ExtensionSetEntry) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherExtensionsSet != null) {
            return false;
        }

        // Effects follow the same list rule, with each pair compared using both resolvers.
        List effects = this.effects;
        List otherEffects = other.effects;
        if (effects != null) {
            if (otherEffects == null) {
                return false;
            }
            if (effects.size() != otherEffects.size()) {
                return false;
            }
            Iterator iterator = effects.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Effect otherItem = (Effect) otherEffects.get(index);
                if (!((Effect) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherEffects != null) {
            return false;
        }

        Rotation rotation = this.rotation;
        Rotation otherRotation = other.rotation;
        if (!(rotation != null ? rotation.equalsWith(otherRotation, first, second) : otherRotation == null)) {
            return false;
        }
        // Optional values go through Intrinsics.areEqual, which is null-safe and uses Long.equals,
        // so equal times match even as distinct boxed objects, unlike the reference check on posX.
        Long startTimeValue = this.startTime != null ? (Long) this.startTime.evaluate(first) : null;
        Long otherStartTimeValue = other.startTime != null ? (Long) other.startTime.evaluate(second) : null;
        if (!Intrinsics.areEqual(startTimeValue, otherStartTimeValue)) {
            return false;
        }
        // metadata, sourceName and id are plain values, compared without any resolver.
        if (!Intrinsics.areEqual(this.metadata, other.metadata)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sourceName, other.sourceName)) {
            return false;
        }

        List options = this.options;
        List otherOptions = other.options;
        if (options != null) {
            if (otherOptions == null) {
                return false;
            }
            if (options.size() != otherOptions.size()) {
                return false;
            }
            Iterator iterator = options.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Option otherItem = (Option) otherOptions.get(index);
                if (!((Option) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherOptions != null) {
            return false;
        }

        List extensions = this.extensions;
        List otherExtensions = other.extensions;
        if (extensions != null) {
            if (otherExtensions == null) {
                return false;
            }
            if (extensions.size() != otherExtensions.size()) {
                return false;
            }
            Iterator iterator = extensions.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Extension otherItem = (Extension) otherExtensions.get(index);
                // Extensions are compared without resolvers, so any expressions they hold are not
                // evaluated here.
                if (!((Extension) item).equalsWith(otherItem)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherExtensions != null) {
            return false;
        }

        Crop crop = this.crop;
        Crop otherCrop = other.crop;
        if (!(crop != null ? crop.equalsWith(otherCrop, first, second) : otherCrop == null)) {
            return false;
        }

        List keyframes = this.keyframes;
        List otherKeyframes = other.keyframes;
        if (keyframes != null) {
            if (otherKeyframes == null) {
                return false;
            }
            if (keyframes.size() != otherKeyframes.size()) {
                return false;
            }
            Iterator iterator = keyframes.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Keyframe otherItem = (Keyframe) otherKeyframes.get(index);
                // Keyframes, like extensions, are compared without resolvers.
                if (!((Keyframe) item).equalsWith(otherItem)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherKeyframes != null) {
            return false;
        }

        // A null height on this layer throws here instead of returning false.
        if (!this.height.equalsWith(other.height, first, second)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }

        // Tracks is one of the two fields copyWith can replace, so a copy made with new tracks
        // usually fails here.
        List tracks = this.tracks;
        List otherTracks = other.tracks;
        if (tracks != null) {
            if (otherTracks == null) {
                return false;
            }
            if (tracks.size() != otherTracks.size()) {
                return false;
            }
            Iterator iterator = tracks.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Track otherItem = (Track) otherTracks.get(index);
                if (!((Track) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherTracks != null) {
            return false;
        }

        Border border = this.border;
        Border otherBorder = other.border;
        // Border is compared without resolvers, unlike the other nested components.
        if (!(border != null ? border.equalsWith(otherBorder) : otherBorder == null)) {
            return false;
        }
        FontStyle fontStyle = this.fontStyle;
        FontStyle otherFontStyle = other.fontStyle;
        if (!(fontStyle != null ? fontStyle.equalsWith(otherFontStyle, first, second) : otherFontStyle == null)) {
            return false;
        }
        FontStyle fontStyleAlt = this.fontStyleAlt;
        FontStyle otherFontStyleAlt = other.fontStyleAlt;
        // The alternate font style is checked independently of fontStyle; both must match.
        if (!(fontStyleAlt != null ? fontStyleAlt.equalsWith(otherFontStyleAlt, first, second) : otherFontStyleAlt == null)) {
            return false;
        }
        // The evaluated texts are compared with String equality; a missing expression and one
        // evaluating to null are treated alike.
        String textValue = this.text != null ? (String) this.text.evaluate(first) : null;
        String otherTextValue = other.text != null ? (String) other.text.evaluate(second) : null;
        if (!Intrinsics.areEqual(textValue, otherTextValue)) {
            return false;
        }
        Long durationValue = this.duration != null ? (Long) this.duration.evaluate(first) : null;
        Long otherDurationValue = other.duration != null ? (Long) other.duration.evaluate(second) : null;
        if (!Intrinsics.areEqual(durationValue, otherDurationValue)) {
            return false;
        }

        // Shadow entries are compared pairwise with both resolvers.
        List shadows = this.shadows;
        List otherShadows = other.shadows;
        if (shadows != null) {
            if (otherShadows == null) {
                return false;
            }
            if (shadows.size() != otherShadows.size()) {
                return false;
            }
            Iterator iterator = shadows.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ShadowEntry otherItem = (ShadowEntry) otherShadows.get(index);
                if (!((ShadowEntry) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherShadows != null) {
            return false;
        }

        Background background = this.background;
        Background otherBackground = other.background;
        if (!(background != null ? background.equalsWith(otherBackground, first, second) : otherBackground == null)) {
            return false;
        }
        Outline outline = this.outline;
        Outline otherOutline = other.outline;
        if (!(outline != null ? outline.equalsWith(otherOutline, first, second) : otherOutline == null)) {
            return false;
        }
        Shadow shadow = this.shadow;
        Shadow otherShadow = other.shadow;
        if (!(shadow != null ? shadow.equalsWith(otherShadow, first, second) : otherShadow == null)) {
            return false;
        }
        Shadow shadowAlt = this.shadowAlt;
        Shadow otherShadowAlt = other.shadowAlt;
        if (!(shadowAlt != null ? shadowAlt.equalsWith(otherShadowAlt, first, second) : otherShadowAlt == null)) {
            return false;
        }

        List transitionsIn = this.transitionsIn;
        List otherTransitionsIn = other.transitionsIn;
        if (transitionsIn != null) {
            if (otherTransitionsIn == null) {
                return false;
            }
            if (transitionsIn.size() != otherTransitionsIn.size()) {
                return false;
            }
            Iterator iterator = transitionsIn.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                TransitionKind otherItem = (TransitionKind) otherTransitionsIn.get(index);
                // Elements are compared by reference, so only the very same instance in each
                // position counts as a match.
                if ((TransitionKind) item != otherItem) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherTransitionsIn != null) {
            return false;
        }

        // Unlike transitionsIn, these elements are compared through Transition.equalsWith with
        // both resolvers.
        List transitionsOut = this.transitionsOut;
        List otherTransitionsOut = other.transitionsOut;
        if (transitionsOut != null) {
            if (otherTransitionsOut == null) {
                return false;
            }
            if (transitionsOut.size() != otherTransitionsOut.size()) {
                return false;
            }
            Iterator iterator = transitionsOut.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Transition otherItem = (Transition) otherTransitionsOut.get(index);
                if (!((Transition) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherTransitionsOut != null) {
            return false;
        }

        List transitionsGroup = this.transitionsGroup;
        List otherTransitionsGroup = other.transitionsGroup;
        if (transitionsGroup != null) {
            if (otherTransitionsGroup == null) {
                return false;
            }
            if (transitionsGroup.size() != otherTransitionsGroup.size()) {
                return false;
            }
            Iterator iterator = transitionsGroup.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                TransitionGroup otherItem = (TransitionGroup) otherTransitionsGroup.get(index);
                if (!((TransitionGroup) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherTransitionsGroup != null) {
            return false;
        }

        // No null check on either expression; the two evaluated values are compared by reference,
        // as with posX.
        if (this.visibility.evaluate(first) != other.visibility.evaluate(second)) {
            return false;
        }
        Layout layout = this.layout;
        Layout otherLayout = other.layout;
        if (!(layout != null ? layout.equalsWith(otherLayout, first, second) : otherLayout == null)) {
            return false;
        }

        List masks = this.masks;
        List otherMasks = other.masks;
        if (masks != null) {
            if (otherMasks == null) {
                return false;
            }
            if (masks.size() != otherMasks.size()) {
                return false;
            }
            Iterator iterator = masks.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object item = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Mask elements are Layout objects and use the same equalsWith as the layout
                // field.
                Layout otherItem = (Layout) otherMasks.get(index);
                if (!((Layout) item).equalsWith(otherItem, first, second)) {
                    return false;
                }
                index = nextIndex;
            }
        } else if (otherMasks != null) {
            return false;
        }

        // Last check: its result becomes the method's result, so width is reached only when
        // everything else matched.
        return this.width.equalsWith(other.width, first, second);
    }

    /**
     * Stores each argument as given, with no null checks and no copies; lists stay shared with the
     * caller, so later changes to them change this layer. scale, height, visibility and width must
     * be non-null for equalsWith to work.
     */
    public TextLayer(Filter filter, Expression posX, Expression posY, Expression scale, List extensionsSet, List effects, Rotation rotation, Expression startTime, JSONObject metadata, String sourceName, List options, List extensions, Crop crop, List keyframes, Size height, String id, List tracks, Border border, FontStyle fontStyle, FontStyle fontStyleAlt, Expression text, Expression duration, List shadows, Background background, Outline outline, Shadow shadow, Shadow shadowAlt, List transitionsIn, List transitionsOut, List transitionsGroup, Expression visibility, Layout layout, List masks, Size width) {
        this.filter = filter;
        this.posX = posX;
        this.posY = posY;
        this.scale = scale;
        this.extensionsSet = extensionsSet;
        this.effects = effects;
        this.rotation = rotation;
        this.startTime = startTime;
        this.metadata = metadata;
        this.sourceName = sourceName;
        this.options = options;
        this.extensions = extensions;
        this.crop = crop;
        this.keyframes = keyframes;
        this.height = height;
        this.id = id;
        this.tracks = tracks;
        this.border = border;
        this.fontStyle = fontStyle;
        this.fontStyleAlt = fontStyleAlt;
        this.text = text;
        this.duration = duration;
        this.shadows = shadows;
        this.background = background;
        this.outline = outline;
        this.shadow = shadow;
        this.shadowAlt = shadowAlt;
        this.transitionsIn = transitionsIn;
        this.transitionsOut = transitionsOut;
        this.transitionsGroup = transitionsGroup;
        this.visibility = visibility;
        this.layout = layout;
        this.masks = masks;
        this.width = width;
    }

    /**
     * Each getter returns the stored reference itself, so list getters expose the same lists that
     * equalsWith compares.
     */
    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final Expression getStartTime() {
        return this.startTime;
    }

    @Override
    public final List getEffects() {
        return this.effects;
    }

    @Override
    public final Expression getPosX() {
        return this.posX;
    }

    @Override
    public final Expression getPosY() {
        return this.posY;
    }

    @Override
    public final Expression getScale() {
        return this.scale;
    }

    @Override
    public final List getExtensionsSet() {
        return this.extensionsSet;
    }

    @Override
    public final Rotation getRotation() {
        return this.rotation;
    }

    @Override
    public final Crop getCrop() {
        return this.crop;
    }

    @Override
    public final List getOptions() {
        return this.options;
    }

    @Override
    public final List getExtensions() {
        return this.extensions;
    }

    @Override
    public final List getKeyframes() {
        return this.keyframes;
    }

    @Override
    public final Size getHeight() {
        return this.height;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final Border getBorder() {
        return this.border;
    }

    @Override
    public final FontStyle getFontStyle() {
        return this.fontStyle;
    }

    @Override
    public final FontStyle getFontStyleAlt() {
        return this.fontStyleAlt;
    }

    @Override
    public final Expression getText() {
        return this.text;
    }

    @Override
    public final Expression getDuration() {
        return this.duration;
    }

    @Override
    public final List getShadows() {
        return this.shadows;
    }

    @Override
    public final Background getBackground() {
        return this.background;
    }

    @Override
    public final Outline getOutline() {
        return this.outline;
    }

    @Override
    public final Shadow getShadow() {
        return this.shadow;
    }

    @Override
    public final Shadow getShadowAlt() {
        return this.shadowAlt;
    }

    @Override
    public final List getTransitionsIn() {
        return this.transitionsIn;
    }

    @Override
    public final List getTransitionsOut() {
        return this.transitionsOut;
    }

    @Override
    public final List getTransitionsGroup() {
        return this.transitionsGroup;
    }

    @Override
    public final Expression getVisibility() {
        return this.visibility;
    }

    @Override
    public final Layout getLayout() {
        return this.layout;
    }

    @Override
    public final List getMasks() {
        return this.masks;
    }

    @Override
    public final Size getWidth() {
        return this.width;
    }

    /**
     * Flag bit 0x8000 keeps source.id instead of newId, and bit 0x10000 keeps source.tracks
     * instead of newTracks; other bits are ignored. For example, flags 0x8000 gives the source's
     * id with newTracks, 0x18000 keeps both original values, and 0 takes both arguments.
     */
    public static TextLayer copyWith(final TextLayer source, String newId, ArrayList newTracks, int flags) {
        // Every other field is passed through by reference, so the copy shares lists and
        // components with source; when a bit is clear, a null newId or newTracks is stored as
        // null.
        return new TextLayer(
                source.filter,
                source.posX,
                source.posY,
                source.scale,
                source.extensionsSet,
                source.effects,
                source.rotation,
                source.startTime,
                source.metadata,
                source.sourceName,
                source.options,
                source.extensions,
                source.crop,
                source.keyframes,
                source.height,
                (flags & 0x8000) != 0 ? source.id : newId,
                (flags & 0x10000) != 0 ? source.tracks : newTracks,
                source.border,
                source.fontStyle,
                source.fontStyleAlt,
                source.text,
                source.duration,
                source.shadows,
                source.background,
                source.outline,
                source.shadow,
                source.shadowAlt,
                source.transitionsIn,
                source.transitionsOut,
                source.transitionsGroup,
                source.visibility,
                source.layout,
                source.masks,
                source.width
        );
    }

    static {
        // reading the field makes sure LayerTypes is initialized
        LayerType defaultType = LayerTypes.DEFAULT;
    }
}
