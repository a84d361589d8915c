/*
 * Chooses between the system album and the selected album on tapping.
 */
package cynedor.constants;

public enum ShowWhichAlbum {
    Show5SAlbum,        // 点击相册(5s)时显示系统相册
    ShowSelectedAlbum   // 点击相册(4s)时显示所选中相册
}
