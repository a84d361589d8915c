/*
 * Declares no methods of its own and adds nothing to IObserver beyond the type itself.
 */
package cynedor.observer;

public interface IEquipmentObv extends IObserver {
}
