/*
 * After the delayed retry, restarts loader 8 with the fragment as callbacks, doing nothing if the
 * fragment has no activity by then.
 */
package com.draritro.appshortcutmaker;

class RetryLoaderRunnable implements Runnable{

	final SecondRefreshListener owner;
	
	RetryLoaderRunnable(SecondRefreshListener owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.fragment.getActivity() == null)
			return;
		owner.fragment.getActivity().getLoaderManager().restartLoader(8, null, owner.fragment);
		
	}

}
