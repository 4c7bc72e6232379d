/*
 * Describes a change to one position axis: which of X, Y or Z changed, held as an EnumSet, and
 * that axis's old and new values. Axes not reported stay NaN, so callers should check isXChanged
 * and its siblings before reading values.
 */
package inair.view;

import java.util.EnumSet;

public class PositionChangedEventArgs {
	public static enum PositionChangedAction {
		X, Y, Z;

		public static final EnumSet<PositionChangedAction> All = EnumSet.allOf(PositionChangedAction.class);
	}

	float xOld = Float.NaN;
	float xNew = Float.NaN;
	float yOld = Float.NaN;
	float yNew = Float.NaN;
	float zOld = Float.NaN;
	float zNew = Float.NaN;

	static final EnumSet<PositionChangedAction> NoChanged = EnumSet
			.noneOf(PositionChangedAction.class);
	/**
	 * Starts as the shared empty set, so an instance from the package constructor reports no
	 * change until package code assigns action.
	 */
	EnumSet<PositionChangedAction> action = NoChanged;

	PositionChangedEventArgs() {
	}

	public PositionChangedEventArgs(PositionChangedAction action,
			float oldFloat, float newFloat) {
		// A null action fails here before the switch; new PositionChangedEventArgs(Y, 1f, 4f) sets
		// yOld 1 and yNew 4 and leaves X and Z NaN.
		this.action = EnumSet.of(action);
		switch (action) {
		case X:
			xOld = oldFloat;
			xNew = newFloat;
			break;
		case Y:
			yOld = oldFloat;
			yNew = newFloat;
			break;
		case Z:
			zOld = oldFloat;
			zNew = newFloat;
			break;
		default:
			throw new IllegalArgumentException(
					"Constructor is for PositionChangedAction.X or PositionChangedAction.Y or PositionChangedAction.Z only");
		}
	}

	public boolean isXChanged() {
		return action.contains(PositionChangedAction.X);
	}

	public boolean isYChanged() {
		return action.contains(PositionChangedAction.Y);
	}
	
	public boolean isZChanged() {
		return action.contains(PositionChangedAction.Z);
	}

	public boolean isChanged() {
		return !action.isEmpty();
	}

	public boolean isAllChanged() {
		// Compares by reference, so it is true only when action is the All instance itself.
		return action == PositionChangedAction.All;
	}

	public float getXOld() {
		return xOld;
	}

	public float getXNew() {
		return xNew;
	}
	
	public float getYOld() {
		return yOld;
	}

	public float getYNew() {
		return yNew;
	}
	
	public float getZOld() {
		return zOld;
	}

	public float getZNew() {
		return zNew;
	}
}
