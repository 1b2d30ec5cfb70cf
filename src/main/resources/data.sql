INSERT IGNORE INTO chrome_product_info (id, name, merch_id, amount, currency, remark, times_add, count_add, product_desc, member_type, enable_list, disable_list, recommend) VALUES
(1, 'month', 1, 299, 'USD', 'QR code, one month', 30, 0, '1 month', 1, '["Unlimited QR codes","Custom colors"]', '["Logo upload"]', 0),
(2, 'year', 1, 1999, 'USD', 'QR code, one year', 365, 0, '1 year', 1, '["Unlimited QR codes","Custom colors","Logo upload"]', '[]', 1);
