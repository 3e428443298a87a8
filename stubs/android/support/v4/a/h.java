package android.support.v4.a;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the shrunk support-library Fragment that the fragments were written against: it
 * hands each shrunk name on to the real android.support.v4.app.Fragment, so the real lifecycle
 * reaches the fragments' h, m, n and q, and their super calls reach the real Fragment's own.
 */
public class h extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		h(savedInstanceState);
	}

	public void h(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		m();
	}

	public void m() {
		super.onResume();
	}

	@Override
	public void onPause() {
		n();
	}

	public void n() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		q();
	}

	public void q() {
		super.onDestroy();
	}

	public final FragmentActivity d() {
		return getActivity();
	}

	public final Resources e() {
		return getResources();
	}
}
