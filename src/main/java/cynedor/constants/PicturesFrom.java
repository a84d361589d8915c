/*
 * Tells picture editing whether it came from continued shooting or from homeland.
 */
package cynedor.constants;

public enum PicturesFrom {
    PICTURES_FROM_PHOTO,    //继续拍照进入编辑照片
    PICTURE_FROM_HOMELAND   //家园进入编辑照片
}
