/*
 * Server-side boolean field for a toggle switch: a registered RPC handler takes client clicks,
 * sets the value unless read-only, and echoes it back through client RPC, while each stored value
 * is copied into shared state.
 */
package com.vaadin.addon.onoffswitch;

import com.vaadin.addon.onoffswitch.client.OnOffSwitchClientRpc;
import com.vaadin.addon.onoffswitch.client.OnOffSwitchServerRpc;
import com.vaadin.addon.onoffswitch.client.OnOffSwitchState;
import com.vaadin.ui.AbstractField;

@SuppressWarnings("serial")
public class OnOffSwitch extends AbstractField<Boolean> {
	
	private OnOffSwitchServerRpc serverRpc = new OnOffSwitchServerRpc() {
		@Override
		public void clicked(boolean checked) {
			if (isReadOnly()) {
				return;
			}
			
			Boolean oldValue = getValue();
			Boolean newValue = checked;
			// newValue is never null here, so equals is safe; an unchanged value skips setValue
			// and its change event.
			if(!newValue.equals(oldValue)) {
				setValue(newValue);
			}
			getRpcProxy(OnOffSwitchClientRpc.class).alert(String.valueOf(newValue));
		}
	};
	
	public OnOffSwitch() {
		registerRpc(serverRpc);
		setValue(false);
	}
	
	public OnOffSwitch(boolean checked) {
		this();
		setValue(checked);
	}

	@Override
	public Class<? extends Boolean> getType() {
		return Boolean.class;
	}
	
	@Override
	protected void setInternalValue(Boolean newValue) {
		super.setInternalValue(newValue);
        // A null field value reaches the client as unchecked.
        if(newValue == null) {
        	newValue = false;
        }
        getState().checked = newValue;
    }
	
	@Override
    protected OnOffSwitchState getState() {
        return (OnOffSwitchState) super.getState();
    }

}
