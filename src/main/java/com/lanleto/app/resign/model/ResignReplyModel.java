package com.lanleto.app.resign.model;

/**
 * The resign detail reply as the approver reads it: the same as ResignDetailedModel.
 */
public class ResignReplyModel extends ResignDetailedModel {
}
