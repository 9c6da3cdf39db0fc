/*
 * After the delayed refresh, restarts loader 8 with the fragment as callbacks, doing nothing if
 * the fragment has no activity by then.
 */
package com.draritro.appshortcutmaker;

class RefreshLoaderRunnable implements Runnable{

	final FirstRefreshListener owner;
	
	RefreshLoaderRunnable(FirstRefreshListener fragment){
		owner = fragment;
	}
	
	@Override
	public void run() {
		if (owner.fragment.getActivity() == null)
			return;
		owner.fragment.getActivity().getLoaderManager().restartLoader(8, null, owner.fragment);
		
	}

}
