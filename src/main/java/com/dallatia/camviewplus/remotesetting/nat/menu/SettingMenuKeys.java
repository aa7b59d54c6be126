/*
 * Holds string constants for the remote setting menu, in two styles: titles are readable labels
 * such as "Setup" or "Image Control", and keys are lower-case, underscore-joined identifiers such
 * as "net_pppoe" or "chn_osd". The class only stores values and has no methods or shared state.
 * Many titles appear under more than one field name, suffixed Alt or Alt2, all holding identical
 * text. The channel settings view model switches on literal titles with the same text as several
 * constants here, such as "Live" and "VideoParamters", rather than on these fields.
 */
package com.dallatia.camviewplus.remotesetting.nat.menu;

/**
 * Every field is a public static final String initialised with a literal, so each is a
 * compile-time constant that the compiler copies into any class that reads it. Changing a value
 * here therefore only takes effect in callers once they are recompiled too.
 */
public class SettingMenuKeys {

  /**
   * setupTitleAlt further down holds the same "Setup" text, so a lookup by value cannot tell which
   * field was meant.
   */
  public static final String setupTitle = "Setup";
  /**
   * Keys group by their leading word, for example net_, alarm_, sys_, chn_, stm_, ai_, storage_
   * and schedules_, and each must be kept character for character, since any comparison against
   * them is exact.
   */
  public static final String netPppoeKey = "net_pppoe";
  public static final String aiLicensePlateManagementKey = "ai_license_plate_management";
  public static final String diskTitle = "Disk";
  public static final String alarmTitle = "Alarm";
  public static final String netSnmpKey = "net_snmp";
  public static final String alarmAiFrKey = "alarm_ai_fr";
  public static final String scheduleTitle = "Schedule";
  /**
   * Same "Disk" text as diskTitle; both fields can be used interchangeably wherever only the value
   * matters.
   */
  public static final String diskTitleAlt = "Disk";
  public static final String netPortConfKey = "net_port_conf";
  public static final String alarmAiAttributeKey = "alarm_ai_attribute";
  /**
   * Paired by text with ipcDiskFormatKey, "ipc_disk_format": the title keeps spaces and capitals
   * while the key is lower-case with underscores.
   */
  public static final String ipcDiskFormatTitle = "IPC Disk Format";
  public static final String cloudTitle = "Cloud";
  public static final String netEmailKey = "net_email";
  public static final String alarmAiLprKey = "alarm_ai_lpr";
  public static final String audioTitle = "Audio";
  /**
   * The title "Net General" has a space and capitals, while its matching key netGeneralKey is
   * "net_general"; the two forms are not derived from each other anywhere here.
   */
  public static final String netGeneralTitle = "Net General";
  public static final String schedulesEmailKey = "schedules_email";
  public static final String alarmAiPvdKey = "alarm_ai_pvd";
  /**
   * Repeats the "Cloud" text of cloudTitle.
   */
  public static final String cloudTitleAlt = "Cloud";
  public static final String wirelessTitle = "Wireless";
  /**
   * Several keys come in a plain and a "_cloud" form, for example schedules_email and
   * schedules_email_cloud, schedules_rec and schedules_rec_cloud, sys_load_default and
   * sys_load_default_cloud, chn_siren and chn_siren_cloud; each form is its own exact value.
   */
  public static final String schedulesEmailCloudKey = "schedules_email_cloud";
  public static final String alarmAiPidKey = "alarm_ai_pid";
  public static final String dateAndTimeTitle = "Date and Time";
  public static final String emailTitle = "Email";
  public static final String schedulesAlarmKey = "schedules_alarm";
  public static final String alarmAiLcdKey = "alarm_ai_lcd";
  public static final String daylightSavingTimeTitle = "Daylight Saving Time";
  public static final String recordTitle = "Record";
  public static final String netFtpKey = "net_ftp";
  public static final String alarmAiCcKey = "alarm_ai_cc";
  public static final String multiUserTitle = "Multi-User";
  public static final String encodeTitle = "Encode";
  public static final String netRtspKey = "net_rtsp";
  public static final String alarmAiCdKey = "alarm_ai_cd";
  public static final String maintenanceTitle = "Maintenance";
  public static final String sysGeneralTitle = "Sys General";
  public static final String netDdnsKey = "net_ddns";
  public static final String alarmAiQdKey = "alarm_ai_qd";
  public static final String informationTitle = "Information";
  /**
   * Repeats the "Multi-User" text of multiUserTitle, including the hyphen.
   */
  public static final String multiUserTitleAlt = "Multi-User";
  public static final String netHttpsKey = "net_https";
  public static final String alarmAiLpdKey = "alarm_ai_lpd";
  public static final String sysLoadDefaultTitle = "Sys Load Default";
  public static final String ipCameraMaintainTitle = "IP Camera Maintain";
  /**
   * Unlike most keys, this one has a capital letter inside ("ipFilter"); chn_imgCtrl,
   * chn_videoCover, chn_wireChn and sysInfo_base do the same, so case-insensitive handling would
   * not match these exactly.
   */
  public static final String netIpFilterKey = "net_ipFilter";
  public static final String alarmAiRsdKey = "alarm_ai_rsd";
  public static final String sysAutoRebootTitle = "Sys Auto Reboot";
  /**
   * Repeats the "Maintenance" text of maintenanceTitle.
   */
  public static final String maintenanceTitleAlt = "Maintenance";
  public static final String storageDiskKey = "storage_disk";
  public static final String alarmSodKey = "alarm_sod";
  public static final String upgradeTitle = "Upgrade";
  public static final String nvrMaintenanceTitle = "NVR Maintenance";
  public static final String ipcDiskFormatKey = "ipc_disk_format";
  public static final String alarmOcclusionDetectionKey = "alarm_occlusion_detection";
  public static final String wirelessCameraTitle = "Wireless Camera";
  public static final String informationTitleAlt = "Information";
  public static final String deviceAudioKey = "device_audio";
  public static final String alarmAiIntrusionKey = "alarm_ai_intrusion";
  public static final String imageControlTitle = "Image Control";
  public static final String setupTitleAlt = "Setup";
  public static final String storageCloudKey = "storage_cloud";
  public static final String alarmRegionEntranceKey = "alarm_region_entrance";
  public static final String fdTitle = "FD";
  public static final String recognitionTitle = "Recognition";
  public static final String sysGeneralKey = "sys_general";
  public static final String alarmRegionExitingKey = "alarm_region_exiting";
  /**
   * This title contains an ampersand, "PD&VD", which is part of the exact value.
   */
  public static final String pdVdTitle = "PD&VD";
  public static final String alarmTitleAlt = "Alarm";
  public static final String sysDateTimeKey = "sys_date_time";
  public static final String alarmFireDetectionKey = "alarm_fire_detection";
  public static final String pidTitle = "PID";
  public static final String statisticsTitle = "Statistics";
  public static final String sysDateNtpKey = "sys_date_ntp";
  public static final String alarmMeasurementKey = "alarm_measurement";
  public static final String lcdTitle = "LCD";
  public static final String chnOsdKey = "chn_osd";
  public static final String sysDstKey = "sys_dst";
  public static final String aiFdStatisticsKey = "ai_fd_statistics";
  public static final String ccTitle = "CC";
  public static final String chnImgCtrlKey = "chn_imgCtrl";
  public static final String sysUserKey = "sys_user";
  public static final String aiPvdStatisticsKey = "ai_pvd_statistics";
  public static final String hmTitle = "HM";
  public static final String chnVideoCoverKey = "chn_videoCover";
  public static final String sysUpgradeKey = "sys_upgrade";
  public static final String aiCcStatisticsKey = "ai_cc_statistics";
  public static final String cdTitle = "CD";
  public static final String chnRoiKey = "chn_roi";
  public static final String sysMaintLogKey = "sys_maint_log";
  public static final String aiHmStatisticsKey = "ai_hm_statistics";
  public static final String qdTitle = "QD";
  public static final String stmMainKey = "stm_main";
  public static final String sysLoadDefaultKey = "sys_load_default";
  public static final String aiEventFaceKey = "ai_event_face";
  public static final String lpdTitle = "LPD";
  public static final String stmSubKey = "stm_sub";
  public static final String sysLoadDefaultCloudKey = "sys_load_default_cloud";
  public static final String aiEventLicensePlateKey = "ai_event_license_plate";
  public static final String rsdTitle = "RSD";
  public static final String stmMobKey = "stm_mob";
  public static final String ipcUpgradeKey = "ipc_upgrade";
  public static final String aiEventPedestrianKey = "ai_event_pedestrian";
  public static final String sodTitle = "SOD";
  public static final String displayTitle = "Display";
  public static final String recParamKey = "rec_param";
  public static final String sysParamMgtKey = "sys_param_mgt";
  public static final String aiEventVehicleKey = "ai_event_vehicle";
  public static final String frTitle = "FR";
  public static final String channelTitle = "Channel";
  public static final String schedulesRecKey = "schedules_rec";
  public static final String sysAutoRebootKey = "sys_auto_reboot";
  public static final String alarmManualPushKey = "alarm_manual_push";
  public static final String adTitle = "AD";
  public static final String recordTitleAlt = "Record";
  public static final String schedulesRecCloudKey = "schedules_rec_cloud";
  /**
   * Begins with a camel-case word, "sysInfo", before the underscore, unlike the sys_ keys around
   * it.
   */
  public static final String sysInfoBaseKey = "sysInfo_base";
  public static final String liveTitle = "Live";
  public static final String lprTitle = "LPR";
  /**
   * A third field holding "Alarm", alongside alarmTitle and alarmTitleAlt.
   */
  public static final String alarmTitleAlt2 = "Alarm";
  public static final String stmCaptureKey = "stm_capture";
  public static final String chnAiFdKey = "chn_ai_fd";
  public static final String videoCoverTitle = "Video Cover";
  public static final String pdTitle = "PD";
  public static final String eventTitle = "Event";
  public static final String schedulesCaptureKey = "schedules_capture";
  public static final String chnAiPvdKey = "chn_ai_pvd";
  /**
   * The title is "AlarmMotion" with no space, while the key alarmMotionKey is "alarm_motion";
   * alarmMotionTitleAlt holds the same title again.
   */
  public static final String alarmMotionTitle = "AlarmMotion";
  public static final String intelligentAnalysisTitle = "Intelligent Analysis";
  public static final String networkTitle = "Network";
  public static final String chnMotionKey = "chn_motion";
  public static final String chnAiPidKey = "chn_ai_pid";
  public static final String pirTitle = "PIR";
  public static final String intelligentScheduleTitle = "Intelligent Schedule";
  public static final String deviceTitle = "Device";
  public static final String chnSoundDetectionKey = "chn_sound_detection";
  public static final String chnAiLcdKey = "chn_ai_lcd";
  public static final String floodLightTitle = "FloodLight";
  public static final String soundDetectionTitle = "Sound Detection";
  public static final String storageTitle = "Storage";
  public static final String chnPirKey = "chn_pir";
  public static final String chnAiSodKey = "chn_ai_sod";
  public static final String sirenTitle = "Siren";
  public static final String occlusionDetectionTitle = "Occlusion Detection";
  public static final String systemTitle = "System";
  public static final String chnSirenKey = "chn_siren";
  public static final String chnAiCcKey = "chn_ai_cc";
  public static final String voiceAlarmTitle = "Voice Alarm";
  public static final String intrusionTitle = "Intrusion";
  public static final String aiTitle = "AI";
  public static final String chnSirenCloudKey = "chn_siren_cloud";
  public static final String chnHeatMapKey = "chn_heat_map";
  public static final String recordTitleAlt2 = "Record";
  public static final String regionEntranceTitle = "RegionEntrance";
  public static final String thermalTitle = "Thermal";
  public static final String chnFloodlightKey = "chn_floodlight";
  public static final String chnAiCdKey = "chn_ai_cd";
  public static final String recordScheduleTitle = "Record Schedule";
  public static final String regionExitingTitle = "RegionExiting";
  /**
   * "Live" is one of the literal cases in the channel settings switch, so editing this value alone
   * leaves that switch unchanged.
   */
  public static final String liveTitleAlt = "Live";
  public static final String chnWireChnKey = "chn_wireChn";
  public static final String chnAiQdKey = "chn_ai_qd";
  public static final String mainstreamTitle = "Mainstream";
  public static final String fireDetectionTitle = "Fire Detection";
  public static final String motionTitle = "Motion";
  public static final String chnPidKey = "chn_pid";
  public static final String chnAiLpdKey = "chn_ai_lpd";
  public static final String substreamTitle = "Substream";
  public static final String measurementTitle = "Measurement";
  public static final String pirTitleAlt = "PIR";
  public static final String chnLcdKey = "chn_lcd";
  public static final String chnAiRsdKey = "chn_ai_rsd";
  public static final String mobilestreamTitle = "Mobilestream";
  public static final String measurementRulesTitle = "Measurement Rules";
  public static final String floodLightTitleAlt = "FloodLight";
  public static final String chnPdKey = "chn_pd";
  public static final String chnSodKey = "chn_sod";
  public static final String thirdStreamTitle = "ThirdStream";
  /**
   * This title and thermalSchedulesTitle join their words with an underscore, while most other
   * titles use spaces, and they are capitalised, unlike the ai_schedules and schedule_thermal
   * keys.
   */
  public static final String aiSchedulesTitle = "Ai_Schedules";
  public static final String videoCoverTitleAlt = "Video Cover";
  public static final String chnFdKey = "chn_fd";
  public static final String chnOcclusionDetectionKey = "chn_occlusion_detection";
  public static final String settingsTitle = "Settings";
  public static final String thermalSchedulesTitle = "Thermal_Schedules";
  public static final String channelTitleAlt = "Channel";
  public static final String chnCcKey = "chn_cc";
  public static final String chnAiIntrusionKey = "chn_ai_intrusion";
  public static final String motionTitleAlt = "Motion";
  public static final String modelConfigurationTitle = "Model Configuration";
  public static final String imageControlTitleAlt = "Image Control";
  public static final String chnIntelligentAnalysisKey = "chn_intelligent_analysis";
  public static final String chnRegionEntranceKey = "chn_region_entrance";
  public static final String ioTitle = "IO";
  public static final String databaseManagementTitle = "Database Management";
  public static final String intelligentTitle = "Intelligent";
  public static final String scheduleIntelligentKey = "schedule_intelligent";
  public static final String chnRegionExitingKey = "chn_region_exiting";
  public static final String alarmScheduleTitle = "Alarm Schedule";
  public static final String licensePlateManagementTitle = "License Plate Management";
  /**
   * The value is spelled "VideoParamters", the same text the channel settings switch compares
   * against, so the spelling has to stay identical in both places.
   */
  public static final String videoParamtersTitle = "VideoParamters";
  public static final String alarmMotionKey = "alarm_motion";
  public static final String chnFireDetectionKey = "chn_fire_detection";
  public static final String generalTitle = "General";
  public static final String faceTitle = "Face";
  public static final String alarmMotionTitleAlt = "AlarmMotion";
  public static final String alarmIoKey = "alarm_io";
  public static final String chnMeasurementKey = "chn_measurement";
  public static final String wirelessTitleAlt = "Wireless";
  public static final String licensePlateTitle = "License Plate";
  public static final String alarmPirTitle = "AlarmPIR";
  public static final String alarmPirKey = "alarm_pir";
  public static final String chnMeasurementRulesKey = "chn_measurement_rules";
  public static final String portConfigurationTitle = "Port Configuration";
  public static final String pedestrianTitle = "Pedestrian";
  public static final String alarmScheduleTitleAlt = "Alarm Schedule";
  public static final String alarmSoundDetectionKey = "alarm_sound_detection";
  public static final String aiSchedulesKey = "ai_schedules";
  public static final String pppoeTitle = "Pppoe";
  public static final String vehicleTitle = "Vehicle";
  public static final String ioTitleAlt = "IO";
  public static final String alarmVoiceKey = "alarm_voice";
  public static final String scheduleThermalKey = "schedule_thermal";
  public static final String cloudDriveTitle = "Cloud Drive";
  public static final String manualPushTitle = "Manual Push";
  /**
   * A third field holding "FloodLight", with floodLightTitle and floodLightTitleAlt.
   */
  public static final String floodLightTitleAlt2 = "FloodLight";
  public static final String netGeneralKey = "net_general";
  public static final String aiModelConfigurationKey = "ai_model_configuration";
  public static final String emailConfigurationTitle = "Email Configuration";
  public static final String platformAccessTitle = "Platform Access";
  public static final String sirenTitleAlt = "Siren";
  public static final String netWirelessKey = "net_wireless";
  public static final String aiDatabaseManagementKey = "ai_database_management";
  /**
   * The last field; there is no lookup table or list gathering these constants, so each is only
   * reachable through its own name.
   */
  public static final String emailScheduleTitle = "Email Schedule";
}
