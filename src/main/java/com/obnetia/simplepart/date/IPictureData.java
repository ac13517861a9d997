package com.obnetia.simplepart.date;

/**
 * 占位图（纯色 PNG 的 base64），界面按 base64 解码显示。
 */
public interface IPictureData {
    /** 注册页账号图标（蓝） */
    String REG_ACCOUNT_DATA = "iVBORw0KGgoAAAANSUhEUgAAABoAAAATCAIAAAABJ4pRAAAAHUlEQVR4nGPQz79GRcQwatyocaPGjRo3atwgMA4AtJDN95FzWbsAAAAASUVORK5CYII=";
    /** 注册页密码图标（橙） */
    String REG_PASSWORD_DATA = "iVBORw0KGgoAAAANSUhEUgAAABoAAAATCAIAAAABJ4pRAAAAHUlEQVR4nGN40alNRcQwatyocaPGjRo3atwgMA4AuisbNq1SdcUAAAAASUVORK5CYII=";
}
