/*
 * Connects a binding to one property of a target object. On construction it subscribes to the
 * binding's sourceUpdated event. Each raise writes getValue into the target property. getValue
 * returns the binding's raw value, run through the converter if one is set, while the source is
 * alive, and the property's resolved default otherwise.
 */
package inair.data;

import inair.event.AnonymousHandler;
import inair.event.EventHandler;

public class BindingExpression {

    Binding parentBinding;
    BindingExpression parent;
    DependencyObject targetObject;
    DependencyProperty targetProperty;

    final EventHandler<Binding.UpdateSourceTrigger> sourceUpdatedHandler
            = EventHandler.createAnonymousHandler(new AnonymousHandler<Binding.UpdateSourceTrigger>() {
        @Override
        public void handler(Object sender, Binding.UpdateSourceTrigger args) {
            targetObject.setValue(targetProperty, getValue());
        }
    }, Binding.UpdateSourceTrigger.class);

    private BindingExpression(Binding binding, BindingExpression parent,
                              DependencyObject targetObject, DependencyProperty targetProperty) {
        this.parent = parent;
        parentBinding = binding;
        this.targetObject = targetObject;
        this.targetProperty = targetProperty;
        parentBinding.sourceUpdated.addHandler(sourceUpdatedHandler);
    }

    static BindingExpression createBindingExpression(DependencyObject d, DependencyProperty dp,
                                                     Binding binding, BindingExpression parent) {
        return new BindingExpression(binding, parent, d, dp);
    }

    public Object getValue() {
        Object newValue;

        if (parentBinding.getSource() != null) {
            newValue = parentBinding.getRawValue();
            if (parentBinding.converter != null) {
                newValue = parentBinding.converter.convert(newValue, targetProperty.propertyType);
            }
        } else {
            // With no live source the default comes from the property id; for example, a String
            // property with no metadata default resolves to "".
            newValue = DependencyProperty.resolveDefaultValue(targetProperty.propertyId);
        }

        return  newValue;
    }
}
