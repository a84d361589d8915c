package framework.resource;

/**
 * Result of MobileUtils.checkStorageState.
 */
public enum StorageState {
	OK, OK_IfClean, X52ResFolderIsLarge, NoFreeSpace
}
