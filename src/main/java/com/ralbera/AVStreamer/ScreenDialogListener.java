/*
 * Acts on the index chosen in a dialog owned by a DisconnectMenuListener, either opening another
 * screen dialog or ending control with a lock.
 */
package com.ralbera.AVStreamer;

import android.content.DialogInterface;

final class ScreenDialogListener implements DialogInterface.OnClickListener
{
	final DisconnectMenuListener owner;
	
	ScreenDialogListener(DisconnectMenuListener listener)
	{
		owner = listener;
	}
    
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
    	// Indexes 0, 2 and 3 open dialogs 2, 4 and 5; any index outside 0 to 3 does nothing.
    	switch (id)
    	{
    	case 0:
    		owner.screen.showDialog(2);
    		break;
    	case 1:
    		StreamerService.endControlLock();
    		break;
    	case 2:
    		owner.screen.showDialog(4);
    		break;
    	case 3:
    		owner.screen.showDialog(5);
    		break;
    	}
    }
}
