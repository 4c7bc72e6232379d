/*
 * Describes a change to width or height as a set of changed dimensions with their old and new
 * values; a dimension not reported keeps NaN in both fields. toString prints all four values and
 * the set.
 */
package inair.view;

import java.util.EnumSet;

public class SizeChangedEventArgs {
	public static enum SizeChangedAction {
		Width, Height;

		public static final EnumSet<SizeChangedAction> All = EnumSet.allOf(SizeChangedAction.class);
	}

	float widthOld = Float.NaN;
	float widthNew = Float.NaN;
	float heightOld = Float.NaN;
	float heightNew = Float.NaN;

	static final EnumSet<SizeChangedAction> NoChanged = EnumSet
			.noneOf(SizeChangedAction.class);
	/**
	 * Defaults to the shared empty set, so isChanged is false for an instance from the package
	 * constructor.
	 */
	EnumSet<SizeChangedAction> action = NoChanged;

	SizeChangedEventArgs() {
	}

	public SizeChangedEventArgs(SizeChangedAction action,
			float oldFloat, float newFloat) {
		// Only the named dimension is recorded: new SizeChangedEventArgs(Width, 10f, 20f) gives
		// isWidthChanged true, isHeightChanged false and both height values NaN.
		this.action = EnumSet.of(action);
		switch (action) {
		case Width:
			widthOld = oldFloat;
			widthNew = newFloat;
			break;
		case Height:
			heightOld = oldFloat;
			heightNew = newFloat;
			break;
		default:
			throw new IllegalArgumentException(
					"Constructor is for SizeChangedAction.Width or SizeChangedAction.Height only");
		}
	}

	public boolean isWidthChanged() {
		return action.contains(SizeChangedAction.Width);
	}

	public boolean isHeightChanged() {
		return action.contains(SizeChangedAction.Height);
	}

	public boolean isChanged() {
		return !action.isEmpty();
	}

	public boolean isAllChanged() {
		// Checks reference identity against All rather than the set's contents.
		return action == SizeChangedAction.All;
	}

	public float getWidthOld() {
		return widthOld;
	}

	public float getWidthNew() {
		return widthNew;
	}
	
	public float getHeightOld() {
		return heightOld;
	}

	public float getHeightNew() {
		return heightNew;
	}

	@Override
	public String toString() {
		return "SizeChangedEventArgs{" +
				"widthOld=" + widthOld +
				", widthNew=" + widthNew +
				", heightOld=" + heightOld +
				", heightNew=" + heightNew +
				", action=" + action +
				'}';
	}
}
