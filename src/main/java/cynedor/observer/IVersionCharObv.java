/*
 * Callback for a changed VersionCharInf. Unlike the other observer interfaces here, it does not
 * extend IObserver.
 */
package cynedor.observer;

import cynedor.model.VersionCharInf;

public interface IVersionCharObv {
	public void OnVersionCharInfChg(VersionCharInf inf);
}
