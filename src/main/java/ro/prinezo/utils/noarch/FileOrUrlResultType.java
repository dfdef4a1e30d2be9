package ro.prinezo.utils.noarch;

/** What {@code FileExportManager.export} did with a message. */
public enum FileOrUrlResultType {
    NOT_CONFIGURED, FILTERED_OUT_MESSAGE_TYPE, FILTERED_OUT_RECOMMENDED_ACTION_TYPE, UPLOADED_AND_LOCALDISK, UPLOADED,
    LOCALDISK, ERROR
}
