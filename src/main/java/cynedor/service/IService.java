/*
 * Shared contract that lets a service be shut down through one logout call.
 */
package cynedor.service;

public interface IService
{
	public void logout();
}
