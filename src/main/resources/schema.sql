CREATE TABLE IF NOT EXISTS resource_spec (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(255),
	category_name VARCHAR(255),
	physical_protocol VARCHAR(64),
	create_date DATETIME
);
CREATE TABLE IF NOT EXISTS terminal (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	spec_id BIGINT,
	state VARCHAR(32),
	create_date DATETIME
);
CREATE TABLE IF NOT EXISTS iot_device_event_stat (
	id BIGINT AUTO_INCREMENT PRIMARY KEY,
	message_spec_type VARCHAR(64)
);
