/*
 * targetType tells the converter which class the returned value must be.
 */
package inair.converter;

/**
 * Converts a binding's source value to the type of the target property.
 */
public interface IValueConverter {
    Object convert(Object value, Class<?> targetType);
}
