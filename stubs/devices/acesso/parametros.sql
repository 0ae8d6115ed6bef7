-- Parametros de acesso para os passos do README: libera acesso sem nivel (como sem parametro), envio
-- ao ponto daqui a 1 minuto (integrador) e e-mail do administrador pelo SMTP local 127.0.0.1:3125.
-- O parametro e unico e vale para todos os programas do banco.
INSERT INTO ADM_PARAMETRO_ACESSO (fl_libera_acesso)
  SELECT 'S' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM ADM_PARAMETRO_ACESSO);
UPDATE ADM_PARAMETRO_ACESSO SET fl_envio_ponto = 'S', dt_envio_ponto = now() + interval 1 minute,
  ds_email_adm = 'admin@exemplo.local', ds_servidor_smtp = '127.0.0.1', nr_porta_servidor_smtp = 3125;
-- Acesso adicional da Ana que vence em 25 h, com aviso 1 dia antes: o aviso por e-mail sai no inicio do Inspetor.
INSERT INTO ACS_ACESSO_ADICIONAL (ds_acesso_adicional, nr_dias_aviso, fl_liberado, fl_ativo, dt_inclusao)
  SELECT 'Plantao 3101', 1, 'S', 'S', now()
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM ACS_ACESSO_ADICIONAL WHERE ds_acesso_adicional = 'Plantao 3101');
INSERT INTO ACS_ADICIONAL_PERIODO (id_acesso_adicional, id_pessoa, dt_inicial, dt_final, dt_insercao, fl_ativo)
  SELECT (SELECT id_acesso_adicional FROM ACS_ACESSO_ADICIONAL WHERE ds_acesso_adicional = 'Plantao 3101'),
    (SELECT id_pessoa FROM GEN_PESSOA WHERE nr_cracha = 310101), now(), now(), now(), 'S'
  FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM ACS_ADICIONAL_PERIODO p JOIN ACS_ACESSO_ADICIONAL a ON a.id_acesso_adicional = p.id_acesso_adicional
    WHERE a.ds_acesso_adicional = 'Plantao 3101');
UPDATE ACS_ADICIONAL_PERIODO SET dt_final = now() + interval 25 hour WHERE id_acesso_adicional =
  (SELECT id_acesso_adicional FROM ACS_ACESSO_ADICIONAL WHERE ds_acesso_adicional = 'Plantao 3101');
