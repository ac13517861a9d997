package com.obnetia.simplepart.date;

/**
 * 占位图（纯色 PNG 的 base64），界面按 base64 解码显示。
 */
public interface IPictureData1 {
    /** 首页“登录”图标（绿） */
    String INDEX_LOGIN_DATA = "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAIAAACRXR/mAAAAQklEQVR4nO3OQQ0AIAwAsTlCCjYnExnco0kFdM7eoPk+0NLS0tLSatDS0irQ0tIq0NLSKtDS0irQ0tIq0NLSKoi2HgEcN77LdqVIAAAAAElFTkSuQmCC";
}
