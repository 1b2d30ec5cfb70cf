CREATE TABLE IF NOT EXISTS chrome_users (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    api_key VARCHAR(64) NOT NULL,
    email VARCHAR(128) NOT NULL,
    merch_id INT NOT NULL,
    user_name VARCHAR(64),
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_email_merch (email, merch_id),
    UNIQUE KEY uk_api_key (api_key)
);

CREATE TABLE IF NOT EXISTS chrome_user_member_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT NOT NULL,
    merch_id INT NOT NULL,
    member_type INT,
    left_count INT,
    expire_time DATETIME,
    sub_service VARCHAR(255),
    remark VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_user_merch (user_id, merch_id)
);

CREATE TABLE IF NOT EXISTS chrome_user_member_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id BIGINT,
    merch_id INT,
    pay_order_id VARCHAR(64),
    member_type INT,
    times_add INT,
    count_add INT,
    before_expire_time DATETIME,
    after_expire_time DATETIME,
    before_left_count INT,
    after_left_count INT,
    log_type INT,
    remark VARCHAR(255),
    create_time DATETIME,
    UNIQUE KEY uk_pay_order_id (pay_order_id)
);

CREATE TABLE IF NOT EXISTS chrome_code (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    code_key VARCHAR(64) NOT NULL,
    left_counts INT NOT NULL,
    merch_id INT NOT NULL,
    is_delete INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_code_key (code_key)
);

CREATE TABLE IF NOT EXISTS chrome_code_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    code_id BIGINT,
    code_key VARCHAR(64),
    merch_id INT,
    before_left_counts INT,
    business_info TEXT,
    create_time DATETIME,
    update_time DATETIME
);

CREATE TABLE IF NOT EXISTS chrome_comm_data_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    merch_id INT NOT NULL,
    data_key VARCHAR(255) NOT NULL,
    data_title VARCHAR(255),
    data_type VARCHAR(32),
    data_lang VARCHAR(16) NOT NULL,
    data_detail TEXT,
    del_status INT DEFAULT 0,
    remark VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_merch_lang_key (merch_id, data_lang, data_key)
);

CREATE TABLE IF NOT EXISTS chrome_pay_order (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pay_order_id VARCHAR(64) NOT NULL,
    order_id VARCHAR(64),
    user_id BIGINT,
    merch_id INT,
    product_id BIGINT,
    amount INT,
    currency VARCHAR(8),
    pay_channel TINYINT,
    status TINYINT,
    user_ip VARCHAR(64),
    prepay_id VARCHAR(64),
    send_order_id VARCHAR(64),
    out_trade_id VARCHAR(64),
    payer_id VARCHAR(64),
    pay_time DATETIME,
    error_no VARCHAR(64),
    error_msg VARCHAR(255),
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_pay_order_id (pay_order_id),
    KEY idx_prepay_id (prepay_id)
);

CREATE TABLE IF NOT EXISTS chrome_short_url (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    short_key VARCHAR(32) NOT NULL,
    short_url VARCHAR(255),
    origin_url TEXT,
    expire_time DATETIME,
    is_delete INT DEFAULT 0,
    create_time DATETIME,
    update_time DATETIME,
    UNIQUE KEY uk_short_key (short_key)
);

CREATE TABLE IF NOT EXISTS chrome_product_info (
    id BIGINT PRIMARY KEY,
    name VARCHAR(64),
    merch_id INT NOT NULL,
    amount INT NOT NULL,
    currency VARCHAR(8),
    remark VARCHAR(255),
    times_add INT,
    count_add INT,
    product_desc VARCHAR(255),
    member_type INT,
    enable_list TEXT,
    disable_list TEXT,
    recommend INT
);
