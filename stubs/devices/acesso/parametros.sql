-- Parametros de acesso para os passos do README: libera acesso sem nivel (como sem parametro), envio
-- ao ponto daqui a 1 minuto (integrador) e e-mail do administrador pelo SMTP local 127.0.0.1:3125.
-- O parametro e unico e vale para todos os programas do banco.
INSERT INTO adm_parametro_acesso (id_parametro_acesso, fl_libera_acesso)
  SELECT nextval('adm_parametro_acesso_seq'), 'S' WHERE NOT EXISTS (SELECT 1 FROM adm_parametro_acesso);
UPDATE adm_parametro_acesso SET fl_envio_ponto = 'S', dt_envio_ponto = now() + interval '1 minute',
  ds_email_adm = 'admin@exemplo.local', ds_servidor_smtp = '127.0.0.1', nr_porta_servidor_smtp = 3125;
-- Acesso adicional da Ana que vence em 25 h, com aviso 1 dia antes: o aviso por e-mail sai no inicio do Inspetor.
INSERT INTO acs_acesso_adicional (id_acesso_adicional, ds_acesso_adicional, nr_dias_aviso, fl_liberado, fl_ativo, dt_inclusao)
  SELECT nextval('acs_acesso_adicional_seq'), 'Plantao 3101', 1, 'S', 'S', now()
  WHERE NOT EXISTS (SELECT 1 FROM acs_acesso_adicional WHERE ds_acesso_adicional = 'Plantao 3101');
INSERT INTO acs_adicional_periodo (id_adicional_periodo, id_acesso_adicional, id_pessoa, dt_inicial, dt_final, dt_insercao, fl_ativo)
  SELECT nextval('acs_adicional_periodo_seq'), (SELECT id_acesso_adicional FROM acs_acesso_adicional WHERE ds_acesso_adicional = 'Plantao 3101'),
    (SELECT id_pessoa FROM gen_pessoa WHERE nr_cracha = 310101), now(), now(), now(), 'S'
  WHERE NOT EXISTS (SELECT 1 FROM acs_adicional_periodo p JOIN acs_acesso_adicional a ON a.id_acesso_adicional = p.id_acesso_adicional
    WHERE a.ds_acesso_adicional = 'Plantao 3101');
UPDATE acs_adicional_periodo SET dt_final = now() + interval '25 hours' WHERE id_acesso_adicional =
  (SELECT id_acesso_adicional FROM acs_acesso_adicional WHERE ds_acesso_adicional = 'Plantao 3101');
