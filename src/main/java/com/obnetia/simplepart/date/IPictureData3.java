package com.obnetia.simplepart.date;

/**
 * 占位图（纯色 PNG 的 base64），界面按 base64 解码显示。
 */
public interface IPictureData3 {
    /** 返回箭头（灰） */
    String BACK_DATA = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGElEQVR4nGMopwAwjGoe1TyqeVTzwGoGAHxDLe9yMXvBAAAAAElFTkSuQmCC";
    /** 清空输入（红） */
    String EDIT_CLEAR = "iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAIAAAAC64paAAAAGklEQVR4nGO4aWVFNmIY1TyqeVTzqOaB1QwAFIsIb1nxbXQAAAAASUVORK5CYII=";
}
