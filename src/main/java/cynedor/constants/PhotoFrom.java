/*
 * Two entry points, main page or homeland, from which photo editing opens.
 */
package cynedor.constants;

public enum PhotoFrom {
    PHOTO_FROM_MAIN,    //首页进入编辑照片
    PHOTO_FROM_HOMELAND //家园进入编辑照片
}
