/*
 * Empty event base type with no fields, methods or constructors of its own.
 */
package cynedor.model.event;

public class BaseEvent {
    
}
