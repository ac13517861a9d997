package com.obnetia.simplepart.date;

/**
 * 占位图（纯色 PNG 的 base64），界面按 base64 解码显示。
 */
public interface IPictureData4 {
    /** 密码隐藏（深灰） */
    String PASSWORD_NO_VISIBLE = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGElEQVR4nGNwoQAwjGoe1TyqeVTzwGoGALa9PtAdxoxoAAAAAElFTkSuQmCC";
    /** 密码可见（青） */
    String PASSWORD_VISIBLE = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGklEQVR4nGOQWraMbMQwqnlU86jmUc0DqxkAWtAvf8WGlMgAAAAASUVORK5CYII=";
}
