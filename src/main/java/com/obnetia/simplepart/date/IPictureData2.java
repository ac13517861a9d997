package com.obnetia.simplepart.date;

/**
 * 占位图（纯色 PNG 的 base64），界面按 base64 解码显示。
 */
public interface IPictureData2 {
    /** 首页“注册”图标（紫） */
    String INDEX_REGISTER_DATA = "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAIAAACRXR/mAAAAQklEQVR4nO3OQQ0AIAwAsTnDH8ZmCxnco0kFdO7ZoPk+0NLS0tLSatDS0irQ0tIq0NLSKtDS0irQ0tIq0NLSKoi2Huc+QyL0FkoSAAAAAElFTkSuQmCC";
}
